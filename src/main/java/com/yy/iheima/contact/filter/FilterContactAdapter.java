/*
 * Backs a ListView of contact search results. setItems copies rows into the adapter's own list,
 * setKeyword stores the text to colour, and getView binds each row through a ViewHolder kept in
 * the row's tag. For each row the holder writes the name first, colouring the keyword where
 * matchType names a text match, then the phone, and then builds the avatar from the text those two
 * views now show. FilterItem carries one result row, filled either from a query cursor by column
 * position or field by field. setKeyword does not redraw, so it has to be called before setItems
 * or another notifyDataSetChanged for the new keyword to appear.
 */
package com.yy.iheima.contact.filter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.cmcm.widget.SafeImageView;
import com.yy.iheima.R;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class FilterContactAdapter extends BaseAdapter {

    /**
     * One result row; contactId and uid keep their -1 defaults whenever the code filling the item
     * does not set them.
     */
    public static final class FilterItem {
        public long contactId = -1L;
        public int uid = -1;
        public String name;
        public String namePinyin;
        public String nameT91;
        public String nameT92;
        public String phone;
        public String formatPhone;
        public String remark;
        public String remarkPinyin;
        public String remarkT91;
        public String remarkT92;

        /**
         * Query rows carry 0 or 1 here (the type column); getView sends 1 to bindSpecialItem, and
         * highlightPhone applies its visibility rules only to 0.
         */
        public int itemType;
        public String headerIconUrl;

        /**
         * Selects the highlighted field: 0 to 5 pick a name field in highlightName, 6 and 7 pick a
         * phone field in highlightPhone, and for any value the other method shows plain text.
         */
        public int matchType;
        public String gender;

        public String contactName;
        public String contactT91;
        public String contactT92;
        public String contactPinyin;

        public FilterItem() {

        }

        /**
         * Reads columns by position, so the query's select list must keep this order: column 0 is
         * skipped and columns 1 to 20 fill the fields below, ending with match_type.
         */
        public FilterItem(Cursor cursor) {
            contactId = cursor.getLong(1);
            uid = cursor.getInt(2);
            name = cursor.getString(3);
            namePinyin = cursor.getString(4);
            nameT91 = cursor.getString(5);
            nameT92 = cursor.getString(6);
            phone = cursor.getString(7);
            formatPhone = cursor.getString(8);
            remark = cursor.getString(9);
            remarkPinyin = cursor.getString(10);
            remarkT91 = cursor.getString(11);
            remarkT92 = cursor.getString(12);
            itemType = cursor.getInt(13);
            headerIconUrl = cursor.getString(14);
            gender = cursor.getString(15);
            contactName = cursor.getString(16);
            contactT91 = cursor.getString(17);
            contactT92 = cursor.getString(18);
            contactPinyin = cursor.getString(19);
            matchType = cursor.getInt(20);           
        }

        @Override
        public String toString() {
            return "FilterItem{" +
                    "contactId=" + contactId +
                    ", uid=" + uid +
                    ", name='" + name + '\'' +
                    ", namePinyin='" + namePinyin + '\'' +
                    ", nameT91='" + nameT91 + '\'' +
                    ", nameT92='" + nameT92 + '\'' +
                    ", phone='" + phone + '\'' +
                    ", formatPhone='" + formatPhone + '\'' +
                    ", remark='" + remark + '\'' +
                    ", remarkPinyin='" + remarkPinyin + '\'' +
                    ", remarkT91='" + remarkT91 + '\'' +
                    ", remarkT92='" + remarkT92 + '\'' +
                    ", itemType=" + itemType +
                    ", headerIconUrl='" + headerIconUrl + '\'' +
                    ", matchType=" + matchType +
                    ", gender='" + gender + '\'' +
                    ", contactName='" + contactName + '\'' +
                    ", contactT91='" + contactT91 + '\'' +
                    ", contactT92='" + contactT92 + '\'' +
                    ", contactPinyin='" + contactPinyin + '\'' +
                    '}';
        }
    }

    private Context context;

    public FilterContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * Owned list: setItems replaces its contents instead of keeping the caller's list, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<FilterItem> items = new ArrayList<FilterItem>();

    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Consumed in setScrollState: when the list returns to idle with this flag set, the flag is
     * cleared and one redraw runs.
     */
    private boolean pendingRefresh = false;

    /**
     * A null argument leaves the list empty; clearResults and the query task use this to clear the
     * results.
     */
    public void setItems(List<FilterItem> items) {
        this.items.clear();
        if (null != items)
            this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * One colour span instance, shared by every highlighted name and phone.
     */
    private static ForegroundColorSpan HIGHLIGHT_SPAN = new ForegroundColorSpan(0xFF62CB48);
    /**
     * Searched with indexOf in the T9 digit strings or the phone strings of matched rows, so it
     * must be set before rows with a text match are drawn.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;

        if (OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            if (pendingRefresh) {
                pendingRefresh = false;
                notifyDataSetChanged();
            }
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Positions double as ids, so an id names a different row after setItems changes the list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder of a recycled row; a new row is inflated without a parent and tagged with
     * its holder so the next recycle finds it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        ViewHolder holder = null;

        if (null == rootView) {
            rootView = View.inflate(parent.getContext(), R.layout.item_filter_contact, null);
            holder = new ViewHolder();
            holder.bindViews(rootView);

            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        FilterItem item = items.get(position);
        holder.setItem(item);
        // itemType 1 rows go to bindSpecialItem and every other value goes to bindNormalItem; both
        // run the same three steps.
        if (1 == item.itemType) {
            holder.bindSpecialItem(item);
        } else {
            holder.bindNormalItem(item);
        }
        return rootView;
    }

    private class ViewHolder {

        TextView nameView; // 名称
        TextView phoneView; // 电话
        SafeImageView avatarView; // 头像
        FilterItem item;

        public void bindViews(View rootView) {
            avatarView = (SafeImageView) rootView.findViewById(R.id.iv_item_filter_contact_icon);
            nameView = (TextView) rootView.findViewById(R.id.tv_filter_item_name);
            phoneView = (TextView) rootView.findViewById(R.id.tv_item_filter_contact_phone);
        }

        public void setItem(FilterItem item) {
            this.item = item;
        }

        public void bindNormalItem(FilterItem item) {
            highlightName(nameView, item);
            highlightPhone(phoneView, item);

            // Has to come after the two highlight calls, because loadAvatar reads the text they
            // just set.
            loadAvatar(avatarView);
        }

        public void bindSpecialItem(FilterItem item) {
            highlightName(nameView, item);
            highlightPhone(phoneView, item);

            loadAvatar(avatarView);
        }

        /**
         * Builds the avatar from the phone and name text already shown in the row, not from the
         * item's fields.
         */
        private void loadAvatar(SafeImageView avatarView) {
            // 使用ContactAvatarHelper加载
            Drawable drawable = ContactAvatarHelper.getAvatar(phoneView.getText().toString(), nameView.getText().toString());
            avatarView.setImageDrawable(drawable);
        }

        /**
         * For match types 0 to 2, the keyword's index in a T9 digit string is used directly as a
         * character index in the shown text. For 3 to 5, the index is converted through the
         * capital letters of the pinyin string. Other types show a plain display name.
         */
        private void highlightName(TextView nameView, FilterItem item) {
            // 加载名字（带备注）
            if (item.matchType == 0) {   //Match 备注
                int index = item.remarkT92.indexOf(keyword);
                if (null != item.remark) {
                    SpannableString remarkName = new SpannableString(item.remark);
                    // The bounds check keeps the span inside the shown text. For example, a
                    // 2-character keyword found at index 3 of a 4-character remark gives end 5 >
                    // 4, so the remark is shown without colour.
                    if (index >= 0 && index + FilterContactAdapter.this.keyword.length() <= remarkName.length()) {
                        remarkName.setSpan(HIGHLIGHT_SPAN, index, index + FilterContactAdapter.this.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nameView.setText(remarkName, BufferType.SPANNABLE);
                }
            } else if (item.matchType == 1) {  //Match 通讯录联系人名称
                int index = item.contactT92.indexOf(keyword);
                if (null != item.contactName )
                { 
                    SpannableString contactName = new SpannableString(item.contactName);
                    if (index >= 0 && index + FilterContactAdapter.this.keyword.length() <= contactName.length()) {
                        contactName.setSpan(HIGHLIGHT_SPAN, index, index + FilterContactAdapter.this.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nameView.setText(contactName, BufferType.SPANNABLE);
                }
            } else if (item.matchType == 2) {  //Match 名称
                int index = item.nameT92.indexOf(keyword);
                if (null != item.name) {
                    SpannableString name = new SpannableString(item.name);
                    if (index >= 0 && index + FilterContactAdapter.this.keyword.length() <= name.length()) {
                        name.setSpan(HIGHLIGHT_SPAN, index, index + FilterContactAdapter.this.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nameView.setText(name, BufferType.SPANNABLE);
                }
            } else if (item.matchType == 3) {  //Match 备注拼音
                // Positions found in remarkT91 are read as positions in remarkPinyin.
                int index = item.remarkT91.indexOf(keyword);
                int end = index + keyword.length();
                int start = 0;
                int offset = 0;
                // Capitals before index add to start, and capitals inside [index, end) add to
                // offset, so each capital stands for one character of the shown remark. Example:
                // pinyin "ZhangSan" with a 3-character keyword at index 5 gives end 8, start 1 (Z)
                // and offset 1 (S), which colours remark character 1 only.
                for (int i = 0; i < end; ++i) {
                    if (null != item.remarkPinyin && StringUtil.isUpperLetter(item.remarkPinyin.charAt(i))) {
                        if (i < index)
                            ++start;
                        else
                            ++offset;
                    }
                }

                if (null != item.remark) {
                    SpannableString remarkName = new SpannableString(item.remark);
                    if (start >= 0 && start + offset <= remarkName.length())
                        remarkName.setSpan(HIGHLIGHT_SPAN, start, start + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    nameView.setText(remarkName, BufferType.SPANNABLE);
                }
            } else if (item.matchType == 4) {  //Match 通讯录联系人拼音
                // Unlike types 3 and 5, both strings are checked first; if either is null, start
                // and offset stay 0 and no characters are coloured.
                int index = 0;
                int offset;
                int start = 0;
                if (item.contactT91!=null && item.contactPinyin != null)
                {
                     index = item.contactT91.indexOf(keyword);
                     int end = index + keyword.length();
                     offset = 0;
                     for (int i = 0; i < end; ++i) {
                         if (StringUtil.isUpperLetter(item.contactPinyin.charAt(i))) {
                             if (i < index)
                                 ++start;
                             else
                                 ++offset;
                         }
                     }
                 }
                 else offset=0;
                 if (null != item.contactName) {
                     SpannableString contactName = new SpannableString(item.contactName);
                     if (start >= 0 && start + offset <= contactName.length())
                         contactName.setSpan(HIGHLIGHT_SPAN, start, start + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    
                     nameView.setText(contactName, BufferType.SPANNABLE);
                 }

            } else if (item.matchType == 5) {  //Match 名称拼音
                int index = item.nameT91.indexOf(keyword);
                int end = index + keyword.length();
                int start = 0;
                int offset = 0;
                for (int i = 0; i < end; ++i) {
                    // Same capital-letter count as type 3, applied to namePinyin with positions
                    // taken from nameT91.
                    if (StringUtil.isUpperLetter(item.namePinyin.charAt(i))) {
                        if (i < index)
                            ++start;
                        else
                            ++offset;
                    }
                }
                if (null != item.name) {
                    SpannableString realName = new SpannableString(item.name);
                    if (start >= 0 && start + offset <= realName.length())
                        realName.setSpan(HIGHLIGHT_SPAN, start, start + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    nameView.setText(realName, BufferType.SPANNABLE);
                }
            } else {
                // Plain text chosen by DisplayNameUtil from remark, name and contact name; types 6
                // and 7 also end here, because they concern the phone line.
                String displayName = DisplayNameUtil.getContactName(context, item.remark, item.name, item.contactName);
                nameView.setText(displayName);
            }
        }

        /**
         * Types 6 and 7 colour the keyword inside phone or formatPhone by its plain index. All
         * other types show the phone without colour, and itemType 0 rows first pass the visibility
         * rules below.
         */
        private void highlightPhone(TextView phoneView, FilterItem item) {
            // 加载电话
            // matchType 6: 匹配电话
            if (item.matchType == 6)
            {
                String phone = item.phone;
                int index = phone.indexOf(keyword);  
                SpannableString phoneName = new SpannableString(phone);
                if ( index >= 0 && index + FilterContactAdapter.this.keyword.length() <= phoneName.length()) {
                    phoneName.setSpan(HIGHLIGHT_SPAN, index, index + FilterContactAdapter.this.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                phoneView.setText(phoneName, BufferType.SPANNABLE);
            }
            // matchType 7: 匹配格式化电话
            else if (item.matchType == 7)
            {
                String phone = item.formatPhone;
                int index = phone.indexOf(keyword); 
                SpannableString phoneName = new SpannableString(phone);
                if ( index >= 0 && index + FilterContactAdapter.this.keyword.length() <= phoneName.length()) {
                    phoneName.setSpan(HIGHLIGHT_SPAN, index, index + FilterContactAdapter.this.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                phoneView.setText(phoneName, BufferType.SPANNABLE);
            }
            else
            {               
                // An itemType 0 row shows its number only if ContactPool has a name for it, or if
                // the profile for uid allows showing the phone. Otherwise the phone line is set to
                // empty text, which also clears any number a recycled row still showed.
                if (item.itemType == 0) {
                    String name = ContactPool.getInstance().getNameByFormatPhone(item.phone);
                    if (!TextUtils.isEmpty(name)) {
                        phoneView.setText(item.phone);
                    } else {
                        // uid 0 skips the profile lookup and goes straight to empty text.
                        if (0 != item.uid) {
                            ContactInfoStruct contact = ContactInfoUtils.queryContactInfo(context, item.uid);
                            if (null != contact && contact.isShowPhoneAllowed()) {
                                phoneView.setText(item.phone);
                                return;
                            }
                        }
                        phoneView.setText("");
                    }
                } else {
                    // Rows with any other itemType, such as the phonebook rows the query marks 1,
                    // always show their phone.
                    phoneView.setText(item.phone);
                }
            }
        }
    }
}
