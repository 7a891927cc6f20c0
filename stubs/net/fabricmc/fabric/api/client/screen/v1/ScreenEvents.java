// Stand-in for Fabric API's ScreenEvents: init events for every screen, and per-screen render events (made anew
// each time the screen is initialized).
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fabric's class also offers remove and tick events for screens; only the init and render events
 * exist here.
 */
public final class ScreenEvents {
	private ScreenEvents() {}

	public static final Event<BeforeInit> BEFORE_INIT = EventFactory.createArrayBacked(BeforeInit.class, ls -> (c, s, w, h) -> { for (BeforeInit l : ls) l.beforeInit(c, s, w, h); });
	public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, ls -> (c, s, w, h) -> { for (AfterInit l : ls) l.afterInit(c, s, w, h); });

	private record PerScreen(Event<BeforeRender> beforeRender, Event<AfterRender> afterRender) {}
	private static final Map<class_437, PerScreen> SCREENS = new WeakHashMap<>();

	/**
	 * Fabric throws for a screen whose init never ran; this stub quietly makes fresh events on the
	 * first request instead.
	 */
	private static synchronized PerScreen of(class_437 screen) { return SCREENS.computeIfAbsent(screen, s -> fresh()); }

	private static PerScreen fresh() {
		return new PerScreen(
			EventFactory.createArrayBacked(BeforeRender.class, ls -> (s, c, x, y, d) -> { for (BeforeRender l : ls) l.beforeRender(s, c, x, y, d); }),
			EventFactory.createArrayBacked(AfterRender.class, ls -> (s, c, x, y, d) -> { for (AfterRender l : ls) l.afterRender(s, c, x, y, d); }));
	}

	/** The screen is being initialized: its per-screen events start empty (Fabric's hook in Screen.init). */
	public static synchronized void reset(class_437 screen) { SCREENS.put(screen, fresh()); }

	public static Event<BeforeRender> beforeRender(class_437 screen) { return of(screen).beforeRender(); }
	public static Event<AfterRender> afterRender(class_437 screen) { return of(screen).afterRender(); }

	@FunctionalInterface public interface BeforeInit { void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight); }
	@FunctionalInterface public interface AfterInit { void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight); }
	@FunctionalInterface public interface BeforeRender { void beforeRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta); }
	@FunctionalInterface public interface AfterRender { void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta); }
}
