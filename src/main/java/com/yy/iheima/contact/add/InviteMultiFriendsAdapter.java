/*
 * Backs a multi-select invite list with a cursor of contact and section-header rows, and gives a
 * fast-scroll index over sort-key sections. swapCursor rebuilds a per-section row count from the
 * new cursor before the adapter switches to it. getPositionForSection and getSectionForPosition
 * then map between list positions and sections from those counts and column 5 of the cursor.
 * bindView reads each row into a ContactRow, shows it either as a header or as a contact, and
 * ticks the checkbox when the row's lookup key is in the shared checkedKeys list.
 */
package com.yy.iheima.contact.add;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcm.util.UserIconUtil;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.util.StringUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class InviteMultiFriendsAdapter extends CursorAdapter implements SectionIndexer {

    /**
     * 排序键
     */
    protected String[] sections = new String[] { "↑", "♡", "A", "B", "C", "D", "E", "F", "G",
            "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "#", "↓" };

    /**
     * 每个排序键对应的条目数
     */
    protected int[] sectionCounts = new int[sections.length];


    /**
     * setFilterState only refreshes the list when the state goes back to 0 while dirty is set, and
     * it clears dirty when it does.
     */
    private int filterState = 0;
    private boolean dirty;


    /**
     * Holds the lookup keys of checked contacts; getCheckedKeys hands out this same list, so
     * changes made to it show up on the next bind.
     */
    private List<String> checkedKeys = new ArrayList<String>();
    private List<ContactRow> contacts = new ArrayList<ContactRow>();

    public InviteMultiFriendsAdapter(Context context) {
        // Starts with no cursor; rows arrive only through swapCursor, which also builds the
        // section counts.
        super(context, null, false);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are not tied to cursor rows and change when the
        // cursor is swapped.
        return position;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public boolean isEnabled(int position) {
        // Column 6 is the row kind, so header rows of kind 0 and positions the cursor cannot reach
        // are not selectable.
        if (mCursor.moveToPosition(position)) {
            int kind = mCursor.getInt(6);
            if (kind != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Counts are built before super.swapCursor, which notifies the list, so section lookups
        // already match the new rows when the list redraws.
        buildSectionCounts(newCursor);
        return super.swapCursor(newCursor);
    }

    /**
     * Zeroes every count, reserves one slot in section 0 for the header, then adds one to the
     * section of each row's sort key, skipping rows whose key is "]". For example, a row with key
     * "B" adds one to index 3.
     */
    private void buildSectionCounts(Cursor cursor) {
        for (int i = 0; i < sectionCounts.length; i++) {
            sectionCounts[i] = 0;
        }

        // 首个位置用来放Header
        sectionCounts[0] = 1;

        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }

        while (!cursor.isAfterLast()) {
            String sortKey = cursor.getString(5);
            if (!"]".equals(sortKey)) {
                int section = sectionIndexOf(sortKey);
                sectionCounts[section]++;
            }

            cursor.moveToNext();
        }
    }

    /**
     * Maps a sort key to a section index: blank keys go to 0, keys starting with a letter are
     * looked up in sections, and any other key goes to the last section. For example, "7abc" gives
     * 29. Results at or below 0 are clamped to 0, and results past the end are clamped to the last
     * index.
     */
    protected int sectionIndexOf(String sortKey) {
        if (StringUtil.isBlank(sortKey)) {
            return 0;
        }

        int index;
        if (StringUtil.startsWithLetter(sortKey)) {
            index = StringUtil.indexOf(sections, sortKey);
        } else {
            index = sections.length - 1;
        }

        if (index <= 0) {
            // 首个section被Header占用
            return 0;
        }

        if (index >= sections.length) {
            // 越界时取最后一个section
            return sections.length - 1;
        }

        return index;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end belong to the last section, and unreachable positions fall back
        // to section 0.
        if (position >= getCount()) {
            // 最后一个section
            return sections.length - 1;
        }

        if (!mCursor.moveToPosition(position)) {
            return 0;
        }

        String sortKey = mCursor.getString(5);
        return sectionIndexOf(sortKey);
    }

    /**
     * Returns 1 plus the counts of all earlier sections. For example, with counts[0]=1,
     * counts[1]=0 and counts[2]=3, section 3 gives 1+1+0+3 = 5. Negative sections give 0, and
     * sections past the end give getCount().
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0) {
            return 0;
        }

        if (section >= sections.length) {
            return getCount();
        }

        if (section == 0) {
            return 1;// 第一个位置放置的是静态Header
        }

        int position = 1; // 静态Hedaer占用了第一个位置
        for (int i = 0; i < section; i++) {
            position += sectionCounts[i];
        }

        return position;
    }

    /**
     * Returns null for indexes outside sections.
     */
    public String getSectionLabel(int section) {
        if (section >= 0 && section < sections.length) {
            return sections[section];
        }

        return null;
    }

    public List<String> getCheckedKeys() {
        return checkedKeys;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The holder is stored as the view's tag, and bindView reads it back without a null check.
        View view = View.inflate(context, R.layout.invite_multi_friend_row, null);
        ContactViewHolder holder = new ContactViewHolder();
        holder.bindViews(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        // Recycled rows are reset first, hiding both the header and the content, so bind only has
        // to show the part it needs.
        holder.reset(cursor.getPosition());

        ContactRow contact = new ContactRow(cursor);

        holder.bind(contact);

        // The checkbox is set on every bind because recycled views keep the state of their
        // previous row.
        holder.checkBox.setChecked(checkedKeys.contains(contact.lookupKey));
    }

    /**
     * Wraps one row view, which holds both a contact area and a section header; only one of the
     * two is made visible per row.
     */
    public class ContactViewHolder {
        public ViewGroup contentContainer;
        public SafeImageView avatarView;
        public TextView nameView;
        public TextView phoneView;
        public CompoundButton checkBox;

        public TextView sectionHeader;

        public void bindViews(View view) {
            contentContainer = (ViewGroup) view.findViewById(R.id.content_container);
            avatarView = (SafeImageView) view.findViewById(R.id.contact_avatar);
            nameView = (TextView) view.findViewById(R.id.contact_name);

            phoneView = (TextView) view.findViewById(R.id.contact_phone);
            checkBox = (CompoundButton) view.findViewById(R.id.contact_checkbox);

            sectionHeader = (TextView) view.findViewById(R.id.section_header_text);
        }

        public void reset(int position) {
            contentContainer.setVisibility(View.GONE);
            sectionHeader.setVisibility(View.GONE);
            avatarView.setImageDrawable(UserIconUtil.getDefaultIcon());

        }

        // 0: 显示联系人内容, 1: 显示分组标题
        public void showSection(int kind) {
            if (kind == 0) {
                contentContainer.setVisibility(View.VISIBLE);
            } else if (kind == 1) {
                sectionHeader.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Rows of kind 0 become headers labelled with their sort key; every other kind shows the
         * content area, and only kind 2 fills in the name, phone, checkbox and avatar.
         */
        public void bind(ContactRow contact) {
            if (contact.kind == 0) {
                showSection(1);
                setSectionLabel(contact.sortKey);
            } else {
                showSection(0);
                if (contact.kind == 2) {
                    bindContact(contact);
                }
            }
        }

        private void setSectionLabel(String sortKey) {
            // A sort key of "[" is shown as the "#" label.
            if ("[".equals(sortKey)) {
                sectionHeader.setText("#");
            } else {
                sectionHeader.setText(sortKey);
            }
        }

        private void bindContact(ContactRow contact) {
            nameView.setText(contact.name);
            phoneView.setText(contact.phone);
            checkBox.setVisibility(View.VISIBLE);
            contentContainer.setEnabled(true);
            checkBox.setEnabled(true);

            Drawable avatar = ContactAvatarHelper.getAvatar(contact.phone, contact.name);
            avatarView.setImageDrawable(avatar);
        }
    }

    public void setFilterState(int state) {
        filterState = state;
        if (filterState == 0 && dirty) {
            dirty = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Reads columns 1 to 3 and 5 to 9 of the current cursor row; column 4 is not read. Each
     * construction writes a log line with the uid and kind.
     */
    public static class ContactRow {
        public long rowId;
        public int uid;
        public String photoUrl;
        public String name;

        public String sortKey;
        public String lookupKey;

        public String phone;
        public int kind;

        public ContactRow(Cursor c) {
            rowId = c.getLong(1);
            uid = c.getInt(2);
            name = c.getString(3);
            sortKey = c.getString(5);
            kind = c.getInt(6);
            photoUrl = c.getString(7);
            phone = c.getString(8);
            lookupKey = c.getString(9);
            SdkLog.info("watchInstallphone", "id:" + uid + "类型：" + kind);
        }
    }
}
