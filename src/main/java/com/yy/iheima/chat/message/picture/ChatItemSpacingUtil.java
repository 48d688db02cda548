/*
 * Works out the top spacing of a chat row, and whether the row starts a new visual group, by
 * looking at the list item just before it. The two update methods use the same logic. The only
 * difference is which message direction value counts as a match: 1 in the outgoing variant and 0
 * in the incoming one. A false result means the row continues a run of messages in the matching
 * direction. setTimeVisible separately shows or hides the time header inside a row.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.R;
import android.view.View;
import android.widget.RelativeLayout;

import com.alterel.security.util.ViewUtils;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.HistoryItemWrapper;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYMessage;

import java.util.List;

public class ChatItemSpacingUtil {

    /**
     * Returns true, with no layout change, when the view or list is missing, the position is out
     * of range, or the row is first in the list. It also returns true, leaving the margin alone,
     * when the previous item is not a YYMessage. With RelativeLayout params, showName sets a zero
     * margin and keeps true. A previous message with direction 1 gives a zero margin and false.
     * Any other direction gives a 15dp margin and true. Example: position 4, item 3 has direction
     * 1, showName false, so topMargin is 0 and the result is false.
     */
    public static boolean updateSpacingOutgoing(View convertView, boolean showName,
                                                List<HistoryItemWrapper> items, int position, int paddingLeft) {
        boolean boundry = true;

        if (convertView != null && items != null && !items.isEmpty() && position < items.size() && position >= 0) {
            if (position == 0) {
                return boundry;
            }

            YYHistoryItem lastItem = items.get(position - 1).item;
            if (lastItem instanceof YYMessage) {
                // The previous message has the same direction
                boolean sameDirection = ((YYMessage) lastItem).direction == 1;

                // Without RelativeLayout params no margin is set, but the grouping result is still
                // worked out from the direction alone.
                if (convertView.getLayoutParams() != null && convertView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();

                    if (showName) {
                        lp.topMargin = 0;
                    } else if (sameDirection) {
                        lp.topMargin = 0;
                        boundry = false;
                    } else {
                        lp.topMargin = ViewUtils.dip2px(MyApplication.getAppContext(), 15);
                    }
                    // Setting the params back on the view requests a new layout, so the changed
                    // margin takes effect on a recycled row.
                    convertView.setLayoutParams(lp);
                } else {
                    if (sameDirection) {
                        boundry = false;
                    }
                }
            }
        }

        return boundry;
    }

    /**
     * Same decision table as updateSpacingOutgoing. Here a previous message with direction 0
     * counts as a match, so it is the case that removes the margin and returns false.
     */
    public static boolean updateSpacingIncoming(View convertView, boolean showName,
                                                List<HistoryItemWrapper> items, int position, int paddingLeft) {
        boolean boundry = true;

        if (convertView != null && items != null && !items.isEmpty() && position < items.size() && position >= 0) {
            if (position == 0) {
                return boundry;
            }

            YYHistoryItem lastItem = items.get(position - 1).item;
            if (lastItem instanceof YYMessage) {
                // The previous message has the same direction
                boolean sameDirection = ((YYMessage) lastItem).direction == 0;

                if (convertView.getLayoutParams() != null && convertView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();

                    if (showName) {
                        lp.topMargin = 0;
                    } else if (sameDirection) {
                        lp.topMargin = 0;
                        boundry = false;
                    } else {
                        lp.topMargin = ViewUtils.dip2px(MyApplication.getAppContext(), 15);
                    }
                    convertView.setLayoutParams(lp);
                } else {
                    if (sameDirection) {
                        boundry = false;
                    }
                }
            }
        }

        return boundry;
    }

    /**
     * convertView must not be null, because findViewById is called on it straight away. A row
     * layout without the header view is skipped silently. GONE, unlike INVISIBLE, also takes away
     * the header's space.
     */
    public static void setTimeVisible(View convertView, boolean visible) {

        final View item = convertView.findViewById(R.id.rl_message_time_header);
        if (item != null) {
            item.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
