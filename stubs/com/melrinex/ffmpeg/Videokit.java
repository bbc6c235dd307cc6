// Stand-in for the native (JNI) ffmpeg library, which is not available in this build: process()
// runs the system's ffmpeg program with the same arguments and waits for it.
package com.melrinex.ffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Videokit {
    private static final Videokit instance = new Videokit();

    public static Videokit getInstance() {
        return instance;
    }

    /** Runs ffmpeg with args (a leading "ffmpeg" argv[0] is dropped) and answers whether it exited with 0. */
    public boolean process(String[] args) {
        List<String> command = new ArrayList<String>(Arrays.asList(args));
        if (!command.isEmpty() && "ffmpeg".equals(command.get(0))) {
            command.remove(0);
        }
        command.add(0, "ffmpeg");
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            p.getOutputStream().close();
            return p.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
