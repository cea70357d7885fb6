package standin.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command's host, not part of the app: starts the stand-in server and the app from
 * its launcher under Robolectric, then reads a user's actions from standard input, one a line,
 * and prints what the screen shows. Actions: screen | tap ID | tap text:TEXT | item ID N [CHILD] |
 * scroll ID | pull ID (or text:TEXT in the list) | touch ID X Y | type ID TEXT |
 * back | wait MS | start CLASS key=value ... | shot FILE | result FILE | camera PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("HOST FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = new Device(System.out);
        System.out.println("server " + device.server.baseUrl());
        device.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            try {
                switch (words[0]) {
                    case "screen": System.out.print(device.screen()); break;
                    case "tap": device.tap(line.substring(4)); break;
                    case "item":
                        String[] at = words[2].split(" ");
                        device.item(words[1], Integer.parseInt(at[0]), at.length > 1 ? at[1] : null);
                        break;
                    case "scroll": device.scroll(line.substring(7)); break;
                    case "pull": device.pull(line.substring(5)); break;
                    case "touch":
                        String[] xy = words[2].split(" ");
                        device.touch(words[1], Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                        break;
                    case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": device.back(); break;
                    case "wait": device.waitMs(Long.parseLong(words[1])); break;
                    case "start":
                        String[] parts = line.split(" ");
                        device.start(parts[1], java.util.Arrays.copyOfRange(parts, 2, parts.length));
                        break;
                    case "shot": device.shot(words[1]); break;
                    case "result": device.result(line.substring(7)); break;
                    case "camera": device.camera(words[1]); break;
                    default: System.out.println("unknown action: " + words[0]);
                }
            } catch (Exception e) {
                System.out.println("ERROR: " + e);
            }
        }
        device.server.stop();
    }
}
