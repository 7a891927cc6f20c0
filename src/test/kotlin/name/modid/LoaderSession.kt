package name.modid

import net.fabricmc.loader.launch.Loader
import org.junit.platform.launcher.LauncherSession
import org.junit.platform.launcher.LauncherSessionListener

/**
 * Boots the stand-in loader (agent + Mixin) and runs the mod's entrypoints once per test JVM, before any test class
 * loads, so every class the tests touch gets its mixins. Registered in META-INF/services.
 */
class LoaderSession : LauncherSessionListener {
    override fun launcherSessionOpened(session: LauncherSession) {
        // The loader boots before the entrypoints run, so every class they load is already
        // transformed.
        Loader.boot()
        Loader.runEntrypoints()
    }
}
