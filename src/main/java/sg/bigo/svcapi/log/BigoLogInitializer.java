package sg.bigo.svcapi.log;

import java.io.File;

/** Points {@link LogWriter} at "<dir>/<name>.log", creating the folder. */
public final class BigoLogInitializer {

    private BigoLogInitializer() {
    }

    public static void init(File dir, String name) {
        if (dir == null) {
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        LogWriter.setFile(new File(dir, name + ".log"));
    }
}
