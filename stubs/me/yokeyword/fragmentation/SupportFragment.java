// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served): an
// AndroidX Fragment with a back-key hook and an optional enter/exit animator.
package me.yokeyword.fragmentation;

import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    private FragmentAnimator mFragmentAnimator;

    /** Used when this fragment is added to or removed from its container. */
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (mFragmentAnimator != null) {
            return enter ? mFragmentAnimator.createEnter() : mFragmentAnimator.createExit();
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Back key: true when handled. By default the visible child SupportFragments are asked, so a
     * fragment inside a pager or container can take the key.
     */
    public boolean onBackPressedSupport() {
        return isAdded() && SupportActivity.dispatchBack(getChildFragmentManager());
    }
}
