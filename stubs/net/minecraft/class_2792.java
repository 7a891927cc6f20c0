// Stand-in for Minecraft's ServerPlayPacketListener: what the server does with each client packet.
package net.minecraft;

public interface class_2792 extends class_2547 {
	void onCustomPayload(class_2817 packet);
	void onChatMessage(class_2797 packet);
	void onCommandExecution(class_7472 packet);
	void onPlayerInteractEntity(class_2824 packet);
	void onPlayerInteractItem(class_2886 packet);
	void onPlayerAction(class_2846 packet);
	void onPlayerMove(class_2828 packet);
	void onTeleportConfirm(class_2793 packet);
}
