// Stand-in for Minecraft's ClientPlayPacketListener: what the client does with each server packet.
package net.minecraft;

public interface class_2602 extends class_2547 {
	void onGameMessage(class_7439 packet);
	void onGameJoin(class_2678 packet);
	void onPlayerRespawn(class_2678 packet);
	void onPlayerSpawn(class_2613 packet);
	void onEntitiesDestroy(class_2716 packet);
	void onPlayerState(class_2739 packet);
	void onPlayerPositionLook(class_2708 packet);
	void onCustomPayload(class_2658 packet);
	void onWorldTimeUpdate(class_2761 packet);
	/**
	 * These packets are ignored by default in this stub; Minecraft's listener must handle each
	 * one.
	 */
	default void onPlaySound(class_2767 packet) {}
	default void onParticle(class_2675 packet) {}
	default void onVelocityUpdate(class_2743 packet) {}
	default void onExplosion(class_2664 packet) {}
	default void onDamageTilt(class_8043 packet) {}
	default void onOpenScreen(class_3944 packet) {}
}
