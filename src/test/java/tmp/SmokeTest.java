package tmp;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void app() { assertTrue(RuntimeEnvironment.getApplication() instanceof SBApp); }
}
