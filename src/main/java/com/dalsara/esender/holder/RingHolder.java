/*
 * Shows one ringtone in a list and posts the chosen Song on the default EventBus when it is
 * tapped. Binding writes the row's position into the Song's index field, so the posted Song
 * carries the position it was last shown at.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.Song;

import org.abtollc.sdk.AbtoPhone;
import org.greenrobot.eventbus.EventBus;

public class RingHolder extends BaseHolderRV<Song> {
    private TextView mTvName;
    private AbtoPhone abtoPhone;

    public RingHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV<Song> baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.item_ring);
    }

    @Override
    public void onFindViews(View itemView) {
        mTvName = itemView.findViewById(R.id.ring_name);
    }

    @Override
    protected void onRefreshView(Song song, int index) {
        // Changes the Song object itself on every bind, so index matches the position of its most
        // recent bind.
        song.index = index;
        // Row 0 with no song name, or any row with no path, shows the default ringtone label. For
        // example, row 2 with a name but an empty path still reads as the default.
        if (index == 0 && TextUtils.isEmpty(song.song)) {
            mTvName.setText(context.getResources().getString(R.string.ring_default));
        } else {
            if (TextUtils.isEmpty(song.path)) {
                mTvName.setText(context.getResources().getString(R.string.ring_default));
            } else {
                mTvName.setText(song.song);
            }
        }
    }

    @Override
    protected void onItemClick(View view, int position, Song song) {
        super.onItemClick(view, position, song);
        // 20033 is the code carried by the event, and the Song carries its index from the last
        // bind.
        EventBus.getDefault().post(new EventMsg(20033, song));
    }
}
