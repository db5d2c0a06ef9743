// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation.anim, not served):
// the animations a SupportFragment runs when it enters and leaves.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

public abstract class FragmentAnimator {

    public abstract Animation createEnter();

    public abstract Animation createExit();
}
