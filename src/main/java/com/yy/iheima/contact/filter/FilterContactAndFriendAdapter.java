/*
 * Adapts a cursor of contact and friend rows, grouped by kind codes, into a list whose avatars and
 * user info load lazily. Rows whose kind FilterCodes.isSecondaryType accepts are clickable
 * entries: kind 401 shows a phone contact with its photo, and kind 301 shows a formatted friend
 * name. Rows of primary kinds are group headers, shown only when the next row is an entry. Photo
 * and user-info loads start only while the list is idle; the adapter registers itself for their
 * callbacks and for scroll-idle changes, and each of these triggers a refresh. The section-index
 * methods return no sections.
 */
package com.yy.iheima.contact.filter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.phonebook.ContactPhotoCache;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.ContactSorter;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.UserInfoFetcher;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AvatarUtil;
import com.yy.iheima.widget.listview.LazyCursorAdatper;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;
import com.yy.yymeet.util.TextHintStyler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class FilterContactAndFriendAdapter extends LazyCursorAdatper implements
        SectionIndexer, ContactPhotoCache.PhotoListener, UserInfoFetcher.UserInfoCallback {
    private Context context;
    /**
     * Uids already passed to UserInfoFetcher; nothing here removes entries, so each uid is
     * requested at most once in this adapter's lifetime.
     */
    private Set<Integer> pendingUids = new HashSet();
    private OnContactClickListener listener;

    public FilterContactAndFriendAdapter(Context context) {
        super(context, null, false);
        this.context = context;
    }

    @Override
    public void setScrollState(int scrollState) {
        super.setScrollState(scrollState);
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEmpty() {
        // A cursor of exactly two rows is treated as an empty list.
        if (getCount() == 2) {
            return true;
        }
        return super.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        // Column 12 holds the row kind; only entry kinds are selectable.
        mCursor.moveToPosition(position);
        int kind = mCursor.getInt(12);
        return FilterCodes.isSecondaryType(kind);
    }

    @Override
    public void onPhotoLoaded(long conctactId, BitmapDrawable photo) {
        if (isIdle()) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onFetchSuccess(HashMap<Integer, ContactInfoStruct> map) {
        if (isIdle()) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.filter_contact_and_friend_row, null);
        ContactViewHolder holder = new ContactViewHolder();
        holder.bindViews(view);
        view.setTag(holder);
        return view;
    }

    /**
     * The holder is rebuilt here if the view has no tag, unlike in newView.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        if (holder == null) {
            holder = new ContactViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        }
        // The avatar colour index comes from the row position, so the placeholder colour stays
        // stable per position.
        holder.reset(mCursor.getPosition());

        ContactItem2 item = new ContactItem2(cursor);
        // A fresh listener capturing this row's item is set on every bind, because views are
        // recycled.
        bindClickListener(view, item);

        int kind = item.kind;
        if (FilterCodes.isSecondaryType(kind)) {
            view.setClickable(true);
            if (kind == 401) {
                holder.showContact(item);
            } else if (kind == 301) {
                holder.showFormattedContact(item);
            }
            // The name colour depends on whether AvatarUtil.isUidAllowed accepts the uid;
            // otherwise a fixed colour resource is used.
            if (AvatarUtil.isUidAllowed(item.uid)) {
                holder.nameView.setTextColor(this.context.getResources().getColor(
                        R.color.kind_header_text_color));
            } else {
                holder.nameView.setTextColor(this.context.getResources().getColor(
                        2130838132));
            }

        } else if (FilterCodes.isPrimaryType(kind)) {
            // Headers peek at the next row by moving mCursor forward; CursorAdapter moves the
            // cursor to each position before binding, so later rows are unaffected. A header in
            // the last row is always hidden.
            view.setClickable(false);
            if (!mCursor.isLast()) {
                mCursor.moveToNext();
                // 下一行是联系人时才显示分组标题
                if (FilterCodes.isSecondaryType(mCursor.getInt(12))) {
                    holder.showStatus(item);
                } else {
                    holder.hideStatus();
                }
            } else {
                holder.hideStatus();
            }
        }
    }

    private void bindClickListener(View view, final ContactItem2 item) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContactClick(item);
                    }
                }
            });
        }
    }

    /**
     * Built from one cursor row: columns 1 to 16, 19 and 20, with columns 17 and 18 unread. uid,
     * headIconUrl and gender are filled only when ContactSorter.findFirstContact finds a profile,
     * so uid stays 0 otherwise.
     */
    public static final class ContactItem2 {
        public int uid;
        public String alias;
        public String sortKey;
        public int level;
        public SimpleContactStruct profile;
        public String name;

        public String headIconUrl;
        public String gender;
        public long contactId;

        public String displayName;
        public String nickName;
        public String subText;

        public String lookupKey;
        public String photoUrl;
        public String phoneNumber;
        public int kind;
        public boolean isVip;
        public int vipExpireDate;
        public String sourceName;
        public String remark;
        public String sourceKey;
        public int contactType;

        public ContactItem2(Cursor c) {
            this.contactId = -1;
            this.uid = 0;
            contactId = c.getLong(1);
            String formattedNumber = c.getString(2);
            name = c.getString(3);
            lookupKey = c.getString(4);
            sortKey = c.getString(5);
            contactType = c.getInt(6);
            alias = c.getString(7);
            remark = c.getString(8);
            String simpleName = c.getString(9);
            String lastNameAndDisplayName = c
                    .getString(10);
            phoneNumber = c.getString(11);
            this.kind = c.getInt(12);
            photoUrl = c.getString(13);
            this.sourceName = c.getString(14);
            this.sourceKey = c.getString(15);
            this.level = c.getInt(16);

            // Column 19 counts as VIP only when it equals exactly 1.
            this.isVip = c.getInt(19) == 1;
            this.vipExpireDate = c.getInt(20);
            SdkLog.info("FilterContact", "vip:" + isVip + " vip expireDate:" + vipExpireDate);
            profile = ContactSorter.findFirstContact(formattedNumber, simpleName,
                    lastNameAndDisplayName, sourceKey, "#");
            if (profile != null) {
                this.uid = profile.uid;
                this.headIconUrl = profile.headiconUrl;
                this.gender = profile.gender;
            }
        }

        @Override
        public String toString() {
            return "name:" + name + " contact id:" + contactId + " uid:" + uid + " gender:"
                    + gender + " head_icon_url:" + headIconUrl;
        }
    }

    public interface OnContactClickListener {
        void onContactClick(ContactItem2 contact);
    }

    private class ContactViewHolder {
        public ViewGroup rowContainer;
        public YYAvatar avatarView;
        public TextView nameView;

        public TextView subtitleView;

        public TextView statusText;

        public void bindViews(View view) {
            rowContainer = (ViewGroup) view.findViewById(R.id.content_container);
            avatarView = (YYAvatar) view.findViewById(R.id.contact_avatar);
            nameView = (TextView) view.findViewById(R.id.contact_name);
            subtitleView = (TextView) view.findViewById(R.id.contact_subtitle);
            statusText = (TextView) view.findViewById(R.id.section_header_text);
        }

        /**
         * Hides both the entry and the header and clears the avatar URL, so a recycled view shows
         * nothing from its previous row until a show method runs.
         */
        public void reset(int position) {
            subtitleView.setVisibility(View.INVISIBLE);
            rowContainer.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            avatarView.setColorIndex(position);
            avatarView.setImageUrl(null);
        }

        public void hideStatus() {
            statusText.setVisibility(View.GONE);
            rowContainer.setVisibility(View.GONE);
        }

        /**
         * Kind 400 is labelled as phone contacts and kind 300 as recommended friends.
         */
        public void showStatus(ContactItem2 item) {
            statusText.setVisibility(View.VISIBLE);
            rowContainer.setVisibility(View.GONE);

            if (item.kind == 400) {
                statusText.setText(R.string.contact_from_phone);
            } else if (item.kind == 300) {
                statusText.setText(R.string.title_recommended_friends);
            }
        }

        public void showContact(ContactItem2 item) {
            statusText.setVisibility(View.GONE);
            rowContainer.setVisibility(View.VISIBLE);
            bindAvatar(item);
        }

        public void showFormattedContact(ContactItem2 item) {
            statusText.setVisibility(View.GONE);
            rowContainer.setVisibility(View.VISIBLE);
            formatName(item);
        }

        /**
         * Contacts that ContactPool does not know get only a name and avatar; known ones go
         * through the full avatar fallback chain.
         */
        private void bindAvatar(ContactItem2 item) {
            if (!ContactPool.getInstance().containsContactId(item.contactId)) {
                showNameOnly(item);
                return;
            }

            bindWithFallback(item);
        }

        private void showNameOnly(ContactItem2 item) {
            loadAvatar(item, null);
            subtitleView.setVisibility(View.GONE);
            nameView.setText(item.name);
        }

        /**
         * Tries the cached contact photo first, asks ContactPool to load it only while idle (with
         * the adapter as the listener for onPhotoLoaded), and otherwise shows a gender
         * placeholder. Returns true only when a photo was set.
         */
        private boolean loadAvatar(ContactItem2 item, String gender) {
            BitmapDrawable photo = ContactPool.getInstance().getPhoto(item.contactId);
            if (photo == null) {
                if (isIdle()) {
                    photo = ContactPool.getInstance().getPhoto(item.contactId,
                            FilterContactAndFriendAdapter.this);
                }
            }
            if (photo != null) {
                avatarView.setImageDrawable(photo);
                return true;
            }
            avatarView.loadWithPlaceholder(null, gender);
            return false;
        }

        /**
         * Fallback order: contact photo, then the profile's head icon from the avatar cache, then
         * a network load of that icon only while idle, and otherwise a gender placeholder.
         */
        private void bindWithFallback(ContactItem2 item) {
            int uid = item.uid;
            subtitleView.setVisibility(View.VISIBLE);
            nameView.setText(item.name);

            if (loadAvatar(item, item.profile == null ? null : item.profile.gender)) {
                return;
            }

            if (item.profile != null && item.profile.gender != null) {
                Bitmap bitmap = null;
                if (item.profile.headiconUrl != null) {
                    bitmap = ImageCacheManager.getInstance().getAvatarCache()
                            .getBitmap(item.profile.headiconUrl);
                }
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    if (isIdle()) {
                        avatarView.loadWithPlaceholder(item.profile.headiconUrl,
                                item.profile.gender);
                    } else {
                        avatarView.loadWithPlaceholder(null, item.profile.gender);
                    }
                }
            } else {
                // Without a profile gender, the user info is requested instead, skipping uids 0
                // and -1.
                loadAvatar(item, null);

                // 每个uid只请求一次用户信息
                if (uid != 0 && uid != -1
                        && !pendingUids.contains(uid)) {
                    pendingUids.add(uid);

                    // If the service is unbound, the error is only printed, and the uid stays in
                    // pendingUids.
                    try {
                        UserInfoFetcher.getInstance(context).fetchUserInfo(new int[] {
                                uid
                        },
                                FilterContactAndFriendAdapter.this);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * When the alias is set and differs from the name, the alias is shown with the name in
         * parentheses, and the part from the alias length onward gets a fixed colour. For example,
         * alias "Bob" and name "Robert" show "Bob (Robert)" with " (Robert)" coloured from index
         * 3. Otherwise the name is shown, or a hint style is applied when it is empty.
         */
        private void formatName(ContactItem2 item) {
            if (!TextUtils.isEmpty(item.alias) && !TextUtils.equals(item.name, item.alias)) {
                item.displayName = item.alias;
                item.subText = item.remark;
                item.nickName = item.name;
            } else {
                item.displayName = item.name;
                item.subText = item.sortKey;
            }
            // If no remark or sort key was picked, subText falls back to the uid as text.
            if (item.subText == null) {
                item.subText = String.valueOf(item.uid);
            }
            if (item != null) {
                if (!TextUtils.isEmpty(item.nickName)) {
                    String name = item.displayName + " (" + item.nickName + ')';
                    SpannableString str = new SpannableString(name);
                    str.setSpan(new ForegroundColorSpan(0xff939293), item.displayName.length(),
                            name.length(), 0x21);
                    nameView.setText(str, TextView.BufferType.SPANNABLE);
                } else {
                    if (!TextUtils.isEmpty(item.displayName)) {
                        nameView.setText(item.displayName);
                    } else {
                        TextHintStyler.applyHintStyle(nameView);
                    }
                }
                // Compound drawables are cleared because recycled views may still hold them.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                avatarView.loadWithPlaceholder(item.headIconUrl, item.gender);
            }
        }

    }

    @Override
    public Object[] getSections() {
        // No sections are offered, so there is no fast-scroll index; the two methods below always
        // return 0.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
