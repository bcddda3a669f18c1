/*
 * Tests the content-ready handler, which watches the ready states of a list of items and tells a
 * listener to show or hide the content for a key. With READY_TO_DISPLAY as the threshold, the
 * trace shows one show once every item is at that state or later, one hide when an item falls to
 * NOT_READY, no calls while disabled, and after re-enabling only later changes are reported, not
 * the state the handler finds.
 */
package de.gartatix.sonntag.and.content;

import static org.junit.Assert.assertEquals;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.gartatix.sonntag.and.content.delegates.IContentLifecycle.ReadyState;
import de.gartatix.sonntag.and.signal.SignalFactory;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentReadyHandlerTest {

    /** Content whose ready state the test sets. */
    private static class Item implements IContent {
        /**
         * Each item has its own lifecycle delegate, so setting its state dispatches to its
         * listeners, here the handler.
         */
        final ContentLifecycleDelegate lifecycle = new ContentLifecycleDelegate(this, new SignalFactory());

        @Override
        public ContentLifecycleDelegate getLifecycleDelegate() {
            return lifecycle;
        }
    }

    @Test
    public void showsWhenAllAreReadyHidesOnFallbackAndReportsOnlyChangesAfterReenabling() {
        final List<String> calls = new ArrayList<String>();
        Item a = new Item();
        Item b = new Item();
        // a is COMPLETE before the handler exists, so from the start only b is below the
        // threshold.
        a.lifecycle.setReadyState(ReadyState.COMPLETE);
        ContentReadyHandler handler = new ContentReadyHandler("key", Arrays.<IContent>asList(a, b),
                new ContentReadyHandler.ContentReadyListener() {
                    @Override
                    public void onShowContent(Object key) {
                        calls.add("show " + key);
                    }

                    @Override
                    public void onHideContent(Object key) {
                        calls.add("hide " + key);
                    }
                }, ReadyState.READY_TO_DISPLAY,
                MainApplication.getApplication().getApplicationGraph().get(ThreadUtils.class));

        // b goes through LOADING (below the threshold, no call) to READY_TO_DISPLAY, which makes
        // both items ready and gives one show; COMPLETE keeps them ready without a second show,
        // and a dropping to NOT_READY gives the hide.
        b.lifecycle.setReadyState(ReadyState.LOADING);
        b.lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
        b.lifecycle.setReadyState(ReadyState.COMPLETE);
        a.lifecycle.setReadyState(ReadyState.NOT_READY);
        assertEquals(Arrays.asList("show key", "hide key"), calls);

        // While disabled, a's changes through COMPLETE and LOADING are ignored, and re-enabling
        // with a at LOADING makes no call.
        handler.setEnabled(false);
        a.lifecycle.setReadyState(ReadyState.COMPLETE);
        a.lifecycle.setReadyState(ReadyState.LOADING);
        handler.setEnabled(true);
        assertEquals(Arrays.asList("show key", "hide key"), calls);

        // a reaches READY_TO_DISPLAY unseen while the handler is disabled; only b's later change
        // makes the handler report show.
        handler.setEnabled(false);
        a.lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
        handler.setEnabled(true);
        b.lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
        assertEquals(Arrays.asList("show key", "hide key", "show key"), calls);
    }
}
