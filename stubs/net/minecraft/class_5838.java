// Stand-in for Minecraft's SleepManager: counts the players and the sleepers among them.
package net.minecraft;

import java.util.List;

public class class_5838 {
	private int total, sleeping;

	public boolean method_33814(List<class_3222> players) {
		int before = sleeping, totalBefore = total;
		total = 0;
		sleeping = 0;
		for (class_3222 p : players) {
			if (p.method_7325()) continue;
			total++;
			if (p.method_6113()) sleeping++;
		}
		return (before > 0 || sleeping > 0) && (before != sleeping || totalBefore != total);
	}
}
