/*
 * Robolectric tests of the splash screen. The welcome clip lasts Sounds.LENGTH_MS, and the screen
 * starts nothing until it ends; then it opens MainActivity, or FirstActivity when the stored view
 * preference is 1. Leaving during the clip stops it and cancels the move, and coming back plays it
 * again.
 */
package solnorio.levelthree.learnenglish.nu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        Sounds.install();
    }

    @Test
    public void welcomeSoundEndsThenHomeMenuListsMainCats() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView footer = start.findViewById(R.id.textView33);
        // The footer carries the current year, so the test computes it instead of fixing it.
        assertTrue(footer.getText().toString().contains("© " + Calendar.getInstance().get(Calendar.YEAR)));
        // Nothing starts while the clip is still playing.
        assertEquals(null, shadowOf(start).getNextStartedActivity());

        // Idling 100 ms past the clip's length lets its completion run, which starts the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Sounds.LENGTH_MS + 100));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = main.findViewById(R.id.listView);
        // 24 maincats rows, a blank row at every fourth position after the first (7) and one at the end
        assertEquals(24 + 7 + 1, list.getAdapter().getCount());
        assertEquals("Vocabulary", list.getAdapter().getItem(0));
        assertEquals(" ", list.getAdapter().getItem(4));
    }

    @Test
    public void gridOpensWhenItWasTheLastView() {
        // commit writes at once, so the preference is set before StartActivity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("pgfile", 0)
                .edit().putInt("cview", 1).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Sounds.LENGTH_MS + 100));
        assertEquals(FirstActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheWelcomeSoundStopsItAndComingBackPlaysItAgain() {
        ActivityController<StartActivity> ctl = Robolectric.buildActivity(StartActivity.class).setup();
        // Pausing and stopping during the clip must cancel the move, so nothing starts even after
        // the clip's length passes.
        ctl.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Sounds.LENGTH_MS + 100));
        assertNull(shadowOf(ctl.get()).getNextStartedActivity());
        // The player is dropped when the screen stops.
        assertNull(ctl.get().mediaPlr);

        // Coming back plays the clip from the start, and the move to MainActivity happens only
        // after its full length.
        ctl.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Sounds.LENGTH_MS + 100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(ctl.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
