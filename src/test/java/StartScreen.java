/*
 * Runs as a JUnit test but acts as a launcher. It starts StubServer and builds an intent for the
 * named class or the launcher. It adds the parsed extras and creates the activity through
 * Robolectric. After Screens.settle it prints Screens.texts and the screenshot file's path.
 */
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testutil.Screens;

/**
 * The start command (scripts/start): starts one activity of the app under Robolectric with the stub
 * server running, prints the texts it shows and writes target/screens/<activity>.png.
 * -Dstart.activity=<class> (default: the launcher), -Dstart.extras=name=int:3,other=text:abc
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start();
        String name = System.getProperty("start.activity", "");
        // An empty start.activity selects the package manager's launch intent; otherwise the class
        // name is used as given.
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // Each comma-separated entry is name=type:value. Type int parses an integer, and any other
        // type puts the value as a string. So other=text:abc puts the string "abc". An entry
        // without = or : throws, and a value can't hold a comma.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.isEmpty()) continue;
            String[] kv = extra.split("=", 2);
            String[] tv = kv[1].split(":", 2);
            if (tv[0].equals("int")) intent.putExtra(kv[0], Integer.parseInt(tv[1]));
            else intent.putExtra(kv[0], tv[1]);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // start.wait defaults to 3000, and the value is passed to Screens.settle as a long.
        Screens.settle(Long.getLong("start.wait", 3000L));
        System.out.println("== " + cls.getName() + " shows:\n" + Screens.texts(activity));
        System.out.println("== screenshot: " + Screens.screenshot(activity, cls.getSimpleName()).getAbsolutePath());
    }
}
