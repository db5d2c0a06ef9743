package com.dalsara.esender.view.mine;

import android.view.View;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;

/**
 * Contact us: its row opens the contact page, the same page as the mine tab's contact row.
 */
public class ContactMeFragment extends BaseFragment {

    @Override
    protected int setView() {
        return R.layout.mine_fragment_contact_me;
    }

    @Override
    protected void init(View view) {
        view.findViewById(R.id.rl_contact_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWeb("https://esv3.example/#/esContactUs");
            }
        });
    }
}
