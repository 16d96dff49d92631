/*
 * Two shadows with no methods. Once registered with Robolectric, they make every TabHost and
 * TabSpec call fall through to the framework's own code.
 */
package br.com.brisaro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and builds no tab views, which
 * TabActivity reads. These empty shadows take its place, so the real TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
