/*
 * Header fragment for the invite screen that shows a promotion title and, once at least one friend
 * is invited, a badge with the invite count and a credits text. Views are bound in onCreateView
 * and filled in onActivityCreated, so every lookup exists before updateInviteInfo runs.
 */
package com.cmcm.invite.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.invite.InviteFriendsManager;
import net.call2me.R;

public class InviteFriendFragment extends Fragment {

    private TextView titleText;
    private TextView countText;
    private TextView nameText;
    private TextView countLabel;
    private View badgeView;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invite_friend_header_layout, null);
        if(rootView != null){
            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateInviteInfo();
    }

    private void bindViews(View view){
        countText = (TextView) view.findViewById(R.id.count_text_view);
        nameText = (TextView) view.findViewById(R.id.credits_text_view);
        countLabel = (TextView) view.findViewById(R.id.count_label_text_view);
        titleText = (TextView) view.findViewById(R.id.title_text_view);
        badgeView = view.findViewById(R.id.badge_view);
    }

    private void updateInviteInfo() {
        String titleStr = getResources().getString(R.string.invite_friends_dashboard_title);
        // The title resource is a format string that takes the promotion credits text; the result
        // is parsed as HTML, so markup in the resource is rendered.
        titleText.setText(Html.fromHtml(
                String.format(titleStr, InviteFriendsManager.getPromotionCreditsText())));

        int count = InviteFriendsManager.getInvitedCount();
        // A zero or negative count hides the whole badge and leaves the count and credits views
        // untouched.
        if (count <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            // Exactly one invite picks the leaderboard label; more than one picks the bank-count
            // label.
            countLabel.setText(getString(count > 1
                    ? R.string.invite_friends_dashboard_bankcount_label
                    : R.string.invite_friends_dashboard_leaderboard));
            badgeView.setVisibility(View.VISIBLE);
            String credits = InviteFriendsManager.getCreditsText();
            int countLen = (count + "").length();
            // Counts longer than six digits shrink the text by 10%, once per call; for example,
            // 1500000 has 7 characters and shrinks. A credits text over six characters is shrunk
            // the same way.
            if (countLen > 6) {
                float size = countText.getTextSize();
                countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.9f);
            }
            if (credits.length() > 6) {
                float size = nameText.getTextSize();
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.9f);
            }
            countText.setText(count + "");
            nameText.setText(InviteFriendsManager.getCreditsText());
        }
    }
}
