/*
 * Runs ExampleActivity under Robolectric and keeps draining the main looper so posted payment
 * callbacks can run, for up to about five seconds.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts ExampleActivity in Robolectric and runs its main looper until the payment answers
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws InterruptedException {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        // 250 rounds of 20 ms give about five seconds; the loop exits early once paid is true.
        for (int i = 0; i < 250 && !controller.get().paid; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!controller.get().paid) {
            System.out.println("no payment result yet: this channel waits for its app or web page");
        }
        // destroy runs onDestroy, which stops the order server.
        controller.destroy();
    }
}
