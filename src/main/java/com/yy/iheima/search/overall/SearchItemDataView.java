/*
 * Renders one row of the overall search results: a contact, a chat message or a call record, with
 * the matched part of its text highlighted. Each bind entry (setContactDataItem, bindChatItem,
 * setCallItemData) stores the item in data, sets which child views show and tags the avatar. It
 * then hands off to a match method, which picks the field to display and the keyword range from
 * the item's match or source type. The highlight helpers share one scheme: lowercase text and
 * keyword, find the keyword, shift the range by any label put in front of the text, and add a
 * colour span. resetViews clears the avatar, badge and text views between binds.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.util.UserIconUtil;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.TextSpacingUtil;
import com.yy.iheima.util.TimeFormatUtil;
import com.yy.iheima.util.TipTextUtil;
import com.yy.iheima.widget.WHCheckBox;
import com.yy.iheima.widget.listview.LazyScrollCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchItemDataView extends LinearLayout {
    /**
     * The item from the last bind call, returned by getData; null until a bind method runs.
     */
    private BaseSearchItem data;
    private TextView timeView;
    private TextView detailView;
    private SafeImageView avatarView;
    private TextView titleView;
    private TextView contentView;
    private WHCheckBox checkBox;
    private ImageView badgeView;
    private LazyScrollCallback listener;
    private int position;

    public SearchItemDataView(Context context, LazyScrollCallback listener) {
        super(context);
        this.listener = listener;
        // The layout is inflated into this view itself, so findViews must run after it or every
        // lookup returns null.
        inflate(context, 2130903295, this);
        setOrientation(HORIZONTAL);
        // 60 dip converted to pixels for the current density; at density 2.0 the minimum height is
        // 120 px.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        findViews();
        setBackgroundResource(2130837979);
    }

    private void findViews() {
        avatarView = (SafeImageView) findViewById(2131690659);
        badgeView = (ImageView) findViewById(2131690660);
        titleView = (TextView) findViewById(2131689996);
        contentView = (TextView) findViewById(2131690661);
        detailView = (TextView) findViewById(2131690358);
        timeView = (TextView) findViewById(2131690357);
        checkBox = (WHCheckBox) findViewById(2131690343);
    }

    /**
     * Restores the avatar, hides badge and content, and empties title, content and detail text;
     * the time view and check box keep their state.
     */
    public void resetViews() {
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setImageUrl(null);
        badgeView.setVisibility(View.GONE);
        titleView.setText(null);
        contentView.setText(null);
        contentView.setVisibility(View.GONE);
        detailView.setText(null);
    }

    public void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnAvatarClickListener(OnClickListener listener) {
        avatarView.setOnClickListener(listener);
    }

    public BaseSearchItem getData() {
        return data;
    }

    /**
     * Highlights the first case-insensitive match of pattern in raw, with no label in front.
     */
    public void setKeywordText(TextView view, String raw, String pattern) {
        setPrefixedKeywordText(view, raw, pattern, "");
    }

    /**
     * Shows prefix followed by raw, with the first case-insensitive match of the trimmed pattern
     * coloured. The search runs on lowercased raw alone, so the index is moved right by the prefix
     * length to land in the combined text. Example: prefix "ab", raw "Alice", pattern " LI " gives
     * keyword "li" at 1, start 3, end 5, and the span covers "li" in "abAlice". With no match the
     * view shows raw without the prefix.
     */
    public void setPrefixedKeywordText(TextView view, String raw, String pattern, String prefix) {
        view.setVisibility(View.VISIBLE);
        // A null prefix counts as empty so its length can be added below.
        if (prefix == null) {
            prefix = "";
        }
        String src = "";
        String keyword = "";
        if (raw != null) {
            src = raw.toLowerCase();
        }
        if (pattern != null) {
            keyword = pattern.trim().toLowerCase();
        }
        int start;
        // An empty keyword is contained in any string, so a null or blank pattern takes the span
        // branch with a zero-length range.
        if (!src.contains(keyword)) {
            view.setText(raw);
        } else {
            start = src.indexOf(keyword);
            start += prefix.length();
            int end = start + keyword.length();
            SpannableString ss = new SpannableString(prefix + raw);
            int len = src.length() + prefix.length();
            // setSpan throws IndexOutOfBoundsException for a range outside the text, so the span
            // is added only when both ends lie within prefix plus raw.
            if (start >= 0 && end >= start && start <= len && end <= len){
				ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(ss);
        }
    }
    /**
     * Colours a range the caller already computed; a null text or view leaves the view untouched.
     * A negative start, such as the -1 indexOf gives on no match, or an end before start, shows
     * the text without a span.
     */
    private void applyHighlight(TextView view, String raw, int start, int end) {
        if (raw == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        SpannableString ss = new SpannableString(raw);
        if (end >= start && start >= 0){
			ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(ss);
    }

    /**
     * Returns {start, end} of the first case-insensitive match of pattern in src, moved by base.
     * On no match indexOf gives -1, so start is base - 1; with base 0 that is -1, which
     * applyHighlight rejects.
     */
    private int[] computeHighlightRange(String src, String pattern, int base) {
        int[] rs = new int[2];
        String raw = "", keyword = "";
        if (src != null) {
            raw = src.toLowerCase();
        }
        if (pattern != null) {
            keyword = pattern.trim().toLowerCase();
        }
        int start, end;
        start = raw.indexOf(keyword);
        start = start + base;
        end = start + keyword.length();
        rs[0] = start;
        rs[1] = end;
        return rs;
    }

    /**
     * The bits above the lowest six of searchType pick the section: 65 >> 6 is 1. Only sections 1
     * and 3 are cast to ContactAndFriendSearchItem; section 2 becomes a tip row built from the
     * search key, and any other section gets only the visibility resets below.
     */
    public void setContactDataItem(BaseSearchItem item) {
        data = item;
        int secType = data.searchType >> 6;
        badgeView.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        detailView.setVisibility(View.GONE);
        if (secType == 1 || secType == 3) {
            bindContactItem((ContactAndFriendSearchItem) item);
        } else if (secType == 2) {
            showSearchKeyTip(data.searchKey);
        }
    }

    public void setMultiCheck(boolean value) {
        checkBox.setChecked(value);
    }

    /**
     * Turns the row into a tip whose whole text is coloured. Both avatar tags are set to 0 so they
     * do not hold ids from an earlier contact bind.
     */
    private void showSearchKeyTip(String key) {
        avatarView.setImageResource(2130838124);
        avatarView.setTag(2131231096, 0);
        avatarView.setTag(2130903295, 0);
        contentView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        // getString formats the resource with key as its argument.
        String searchMore = getContext().getString(2131231809, key);
        SpannableString ss = new SpannableString(searchMore);
        ss.setSpan(new ForegroundColorSpan(0xff0a8af2), 0, searchMore.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Search type 65 shows name only; other types prefer a non-empty remark.
     */
    private void bindContactItem(ContactAndFriendSearchItem fm) {
        String showName;
        if (fm.searchType == 65) {
            showName = fm.name;
        } else {
            if (!TextUtils.isEmpty(fm.remark)) {
                showName = fm.remark;
            } else {
                showName = fm.name;
            }
        }
        contentView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        // bindContactMatch replaces this title with a name recomputed from remark, userName and
        // name; showName from here still drives the colour and avatar.
        titleView.setText(showName);
        // The colour is set on both branches, so a view bound again never keeps the previous row's
        // colour.
        if (fm.enable) {
            titleView.setTextColor(getResources().getColor(2131558544));
        } else {
            titleView.setTextColor(getResources().getColor(2131558459));
        }
        bindContactMatch(fm);
        // The avatar carries the contact id and uid as tags, overwritten on each contact bind.
        avatarView.setTag(2131231096, fm.contactId);
        avatarView.setTag(2130903295, fm.uid);
        avatarView.setImageDrawable(UserIconUtil.getUserIcon(fm.phone, showName));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Picks where the match shows by matchType. A case-sensitive hit in the displayed name wins;
     * otherwise exact matches (2, 3, 1) use setKeywordText, pinyin matches (6, 7, 5) take ranges
     * from PinyinUtils.getMatchRange, and 8 to 10 use computeHighlightRange on stored pinyin
     * fields. When the matched field is not the one in the title, it goes into contentView behind
     * a label and the range moves right by the label length. Types 14 to 18 put a labelled field
     * into contentView; unlisted types keep the plain title.
     */
    private void bindContactMatch(ContactAndFriendSearchItem fm) {
        String showName = DisplayNameUtil.getContactName(getContext(), fm.remark,
                fm.userName, fm.name);
        titleView.setText(showName);
        int type = fm.matchType;
        int[] rs;
        // contains is case-sensitive while setKeywordText lowercases both sides, so a key
        // differing only in case falls through to the matchType branches.
        if (showName.contains(fm.searchKey)) {
            setKeywordText(titleView, showName, fm.searchKey);
        } else if (type == 2) {
            if (showName.equals(fm.name)) {
                setKeywordText(titleView, fm.name, fm.searchKey);
            } else {
                String base = getContext().getString(2131231796);
                setPrefixedKeywordText(contentView, fm.name, fm.searchKey, base);
            }
        } else if (type == 6) {
            int[] range = PinyinUtils.getMatchRange(getContext(), fm.name, fm.searchKey);
            if (showName.equals(fm.name)) {
                applyHighlight(titleView, fm.name, range[0], range[1]);
            } else {
                String base = getContext().getString(2131231796);
                // The range is measured in the name alone, so prepending the label shifts it: with
                // a 3-character label {0,2} becomes {3,5}.
                int len = base.length();
                applyHighlight(contentView, base + fm.name, range[0] + len, range[1] + len);
            }
        } else if (type == 9){
	            // Base 0 keeps the range relative to the searched string; the label shift is added
	            // below when needed.
	            rs = computeHighlightRange(fm.phoneNamePinyin2, fm.searchKey,0);
	            if (showName.equals(fm.name)) {
	                applyHighlight(titleView, fm.name, rs[0], rs[1]);
	            } else {
	                String base = getContext().getString(2131231796);
	                int len = base.length();
	                applyHighlight(contentView, base + fm.name, rs[0] + len, rs[1] + len);
	            }
        } else if (type == 1) {
            setKeywordText(titleView, fm.remark, fm.searchKey);
        } else if (type == 5) {
            int[] range = PinyinUtils.getMatchRange(getContext(), fm.remark, fm.searchKey);
            applyHighlight(titleView, fm.remark, range[0], range[1]);
        } else if(type == 8){
	            rs = computeHighlightRange(fm.remarkPinyin2, fm.searchKey,0);
	            applyHighlight(titleView, fm.remark, rs[0], rs[1]);
        } else if (type == 3) {
            if (showName.equals(fm.userName)) {
                setKeywordText(titleView, fm.userName, fm.searchKey);
            } else {
                String base = getContext().getString(2131231799);
                setPrefixedKeywordText(contentView, fm.userName, fm.searchKey, base);
            }
        } else if (type == 7) {
        		int[] range = PinyinUtils.getMatchRange(getContext(), fm.userName, fm.searchKey);
            if (showName.equals(fm.userName)) {
                applyHighlight(titleView, fm.userName, range[0], range[1]);
            } else {
                String base = getContext().getString(2131231799);
                int len = base.length();
                applyHighlight(contentView, base + fm.userName, range[0] + len, range[1] + len);
            }
        } else if (type == 10) {
        		rs = computeHighlightRange(fm.userNamePinyin2, fm.searchKey,0);
            if (showName.equals(fm.userName)) {
                applyHighlight(titleView, fm.userName, rs[0], rs[1]);
            } else {
                int len = getContext().getString(2131231799).length();
                applyHighlight(contentView, getContext()
                                .getString(2131231799) + fm.userName,
                        rs[0] + len, rs[1] + len);
            }
        }
        else if(type == 15){
			contentView.setVisibility(View.VISIBLE);
			// The label is part of the searched text, so the keyword can match inside the label
			// before it reaches the company.
			String department =getContext().getString(2131231795) + fm.phoneCompany;
            setKeywordText(contentView, department, fm.searchKey);
        } else if(type == 16){
        	contentView.setVisibility(View.VISIBLE);
        	String department =getContext().getString(2131231795) + fm.userCompany;
            setKeywordText(contentView, department, fm.searchKey);
        } else if(type == 17){
        	contentView.setVisibility(View.VISIBLE);
        	String title = getContext().getString(2131231804) + fm.phoneTitle;
            setKeywordText(contentView, title, fm.searchKey);
        }else if(type == 18){
        	contentView.setVisibility(View.VISIBLE);
       	String title = getContext().getString(2131231804) + fm.userTitle;
           setKeywordText(contentView, title, fm.searchKey);
        }
        else if (type == 14) {
        	contentView.setVisibility(View.VISIBLE);
            String base = getContext().getString(2131231800);
            // The phone number is replaced by the name DisplayNameUtil resolves for it before the
            // label is added.
            String data = DisplayNameUtil.getNameForPhone(getContext(), fm.phone);
            setKeywordText(contentView, base + data, fm.searchKey);
        }
    }

    /**
     * Binds a chat result with the timestamp hidden.
     */
    public void setChatItemData(BaseSearchItem msg) {
        bindChatItem(msg, false);
    }

    /**
     * The cast requires a MessageSearchItem; another type throws ClassCastException. The time
     * shows only when results are ordered by time. The first avatar tag becomes 0 and the second
     * chatId before bindChatContact fills title, avatar and message text.
     */
    public void bindChatItem(BaseSearchItem msg, boolean isDataSortByTime) {
        this.data = msg;
        detailView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        MessageSearchItem fm = (MessageSearchItem) msg;
        if (isDataSortByTime) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeFormatUtil.formatShortTime(getContext(), fm.time));
        } else {
            timeView.setVisibility(View.GONE);
        }

        avatarView.setTag(2131231096, 0);
        avatarView.setTag(2130903295, fm.chatId);
        bindChatContact(fm);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

	private void bindChatContact(MessageSearchItem  fm){
		avatarView.setVisibility(View.VISIBLE);
		badgeView.setVisibility(View.GONE);
		String showName = DisplayNameUtil.getContactNameDetailed(getContext(), fm.phone,
				fm.phones, fm.displayName, true,  String.valueOf(fm.chatId));
		titleView.setText(showName);
        Drawable drawable = ContactAvatarHelper.getAvatar(String.valueOf(fm.chatId), showName);
		avatarView.setImageDrawable(drawable);
        // For chatId 20000 the avatar and title switch to fixed resources; the keyword check below
        // still tests showName, so a hit there puts the highlighted showName back into the title.
        if(fm.chatId == 20000L){
            avatarView.setImageResource(2130837890);
            titleView.setText(2131231448);
        }

		if (showName.contains(fm.searchKey)) {
			setKeywordText(titleView, showName, fm.searchKey);
		}
        setMsgContent(fm);
	}

	/**
	 * Returns how many leading characters to drop so the match at start stays in view after an
	 * ellipsis; the kept window is 10 minus the prefix length. Example: no prefix, match at 25
	 * gives offset 15; an emoji span {12,18} straddling 15 moves it to 18 so no emoji is split. A
	 * match at 10 or earlier, or a start past the end of content, returns 0, meaning no cut.
	 */
	private int computeTruncateOffset(String content, String prefix,
			List<int[]> emojiRanges, int start) {
		int preLength = 10;/*省略号和高亮前缀的长度*/
		if (prefix != null) {
            preLength = preLength - prefix.length();
		}
		int offset = 0;
		if (content != null && content.length() > start && start > preLength ) {
			offset = start - preLength;
			if (emojiRanges == null || emojiRanges.isEmpty()) {
				return offset;
			}
			for (int[] cr : emojiRanges) {
                if (cr[0] < offset && cr[1] >= offset) {/*匹配pattern的左区间在特殊区间内*/
					offset = cr[1];
					break;
				}
			}
        }
		return offset;
	}

    /**
     * Shows prefix plus source with emoji codes rendered, the prefix in its own colour and the
     * match highlighted. A null keyword only renders; a direct case-insensitive hit is coloured as
     * one range; otherwise the keyword is split into pieces found in order and each piece is
     * coloured. Text well before the match is cut and replaced by "..." via computeTruncateOffset.
     * A null source empties the view.
     */
    public void highlightEmojiText(TextView view, String source, String keyword, String prefix) {
        view.setVisibility(View.VISIBLE);
        String overFlowStr = "...";
        List<int[]> resultNameRangeList = new ArrayList<int[]>();
        if(source != null){
        	String lowerSource = source.toLowerCase();
        	if (prefix == null) {
                prefix = "";
        	}
        	if (keyword == null) {
                SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(prefix + source,
        				true, true);
        		if(prefix != null && prefix.trim().length() > 0){
        			ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        		}
        		view.setText(ss);
        	}else{
        		SpannableString content = EmojiManager.getInstance(getContext())
                        .getExpressionString(source, true, true);
                // Emoji positions come from the rendered source without the prefix, the same
                // coordinates computeTruncateOffset compares them in.
                List<int[]> emojiRanges = new ArrayList<int[]>();
                DynamicDrawableSpan dSpans[] = content.getSpans(0, content.length(),
                		DynamicDrawableSpan.class);
                if(dSpans != null && dSpans.length > 0){
                	for (int i = 0; i < dSpans.length; i++) {
                		int dStart = content.getSpanStart(dSpans[i]);
                		int dEnd = content.getSpanEnd(dSpans[i]);
                		emojiRanges.add(new int[] { dStart, dEnd });
					}
                }
        		String lowerKeyword = keyword.trim().toLowerCase();
                int start = lowerSource.indexOf(lowerKeyword);
        		if(start >= 0){
        			int actualOffset = computeTruncateOffset(source, prefix,
        					emojiRanges, start);
        			if (actualOffset > 0) {
                    String rest = source.substring(actualOffset);
					// Dropping actualOffset characters and adding the 3-character ellipsis moves
					// the match: start 25 with offset 15 becomes 25 - 15 + 3 = 13.
					start = start - actualOffset + overFlowStr.length();
                    source = overFlowStr + rest;
        			}
                    // Spans are set on prefix + source, so the match is shifted by the prefix
                    // length.
                    start = start + prefix.length();
                    int end = start + lowerKeyword.length();
        			SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(prefix + source,
        					true, true);
        			if(prefix != null && prefix.trim().length() > 0){
        				ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        			}
    				ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        			view.setText(ss);
        		}else{
					/*插入空格形成拼音串，然后一个一个匹配*/
                    String patterns = TextSpacingUtil.insertSpaces(keyword.trim().toLowerCase());
                    String p[] = patterns.split(" ");
					int actualOffset_2;
					if (p != null) {
						int length = p.length;
						actualOffset_2 = 0;
						for (int i = 0; i < length; i++) {
        				// Each piece is searched from the end of the previous range, or from the
        				// text start for the first; ranges are stored in prefix + source
        				// positions, so the prefix length is taken off before indexing
        				// lowerSource.
        				int curStart = prefix.length() ;
						int arListSize = resultNameRangeList.size();
							if (arListSize > 0) {
								curStart = resultNameRangeList.get(arListSize -1)[1];
						}
						if (!" ".equals(p[i])) {
							int start_2 = lowerSource.substring(curStart - prefix.length()).indexOf(p[i]) + curStart;
							// Only the first piece decides how much text is cut.
							if (i == 0) {
								actualOffset_2 = computeTruncateOffset(
										source, prefix, emojiRanges, start_2 - prefix.length());
		                    	}
        					int end_2 = p[i].length() + start_2;
							resultNameRangeList.add(new int[] { start_2, end_2 });
							}
						}
					} else {
						actualOffset_2 = 0;
					}

					int overFLow;
					if (actualOffset_2 > 0) {
						String rest = source.substring(actualOffset_2);
						// Shift applied to every stored range: the ellipsis length minus the
						// dropped characters; with offset 15 a range {25,27} moves by -12 to
						// {13,15}.
						overFLow = overFlowStr.length() - actualOffset_2;
						source = overFlowStr + rest;
					} else {
						overFLow = 0;
					}
					SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(prefix + source,
            					true, true);
        			if(prefix != null && prefix.trim().length() > 0){
        				ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            		}
					/*设置高亮区间*/
            			for (int[] cr : resultNameRangeList) {
        					// Ranges that the shift pushes before 0 or past the end, or with end
        					// before start, are skipped because setSpan would throw on them.
        					if (cr[0] <= cr[1] && cr[0] + overFLow >= 0
                            		&& cr[1] + overFLow <= ss.length())
        						ss.setSpan(new ForegroundColorSpan(0xff0a8af2), cr[0] + overFLow, cr[1] + overFLow,
        								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        				}
        			view.setText(ss);
        		}
			}
        }else{
				view.setText("");
			 }
		}

	/**
	 * Picks the displayed text by message type: type 0 uses the raw content; types 17 and 22 parse
	 * the content into their message subclass and take its text, when msg is that subclass. Other
	 * types leave contentView's text as it was, though bindChatItem has already made it visible.
	 */
	private void setMsgContent(MessageSearchItem fm) {
        YYMessage msg = fm.message;
		String content = "";
		switch (YYMessage.typeOfMessage(msg.content)) {
		case 0:
            content = msg.content;
            highlightEmojiText(contentView, content, fm.searchKey, "");
			break;
		case 17:
            if (msg instanceof TextOneFreeSMSMessage) {
                ((TextOneFreeSMSMessage) msg).parse(msg.content);
                content = ((TextOneFreeSMSMessage) msg).getSmsText();
                highlightEmojiText(contentView, content, fm.searchKey, "");
            }
			break;
		case 22:
            if (msg instanceof YYCPaaSSMSMessage) {
                ((YYCPaaSSMSMessage) msg).parse(msg.content);
                content = ((YYCPaaSSMSMessage) msg).getMsgContent();
                highlightEmojiText(contentView, content, fm.searchKey, "");
            }
			break;
        default:
            break;
        }

    }

    /**
     * The cast requires a CallRecordSearchItem. The second avatar tag is the string concatenation
     * of chatId, remark and callType; the first is 0.
     */
    public void setCallItemData(BaseSearchItem msg) {
        this.data = msg;
        avatarView.setVisibility(View.VISIBLE);
        badgeView.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        detailView.setVisibility(View.VISIBLE);
        CallRecordSearchItem fm = (CallRecordSearchItem) msg;
        avatarView.setTag(2131231096, 0);
        avatarView.setTag(2130903295, fm.chatId + fm.remark + fm.callType);
        bindCallItem(fm);
    }

    public void bindCallItem(CallRecordSearchItem call) {
        String displayName = DisplayNameUtil.getDisplayName(getContext(), call.callRecord);
        String subTitle = DisplayNameUtil.getSubtitle(getContext(), call.callRecord);

        Drawable drawable = ContactAvatarHelper.getAvatar(call.remark, displayName);
        avatarView.setImageDrawable(drawable);
        String title = displayName + subTitle;
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // isNew is true when count is 0 and isMale when gender is 6; both pick the status icon and
        // text.
        boolean isNew = (call.count == 0) ? true : false;
        boolean isMale = (call.gender == 6) ? true : false;
        int resId = TipTextUtil.getStatusIcon(isNew, isMale);
        Drawable status = getContext().getResources().getDrawable(resId);
        // setCompoundDrawables uses the bounds as given, unlike the intrinsic-bounds variant, so
        // they are set to the drawable's minimum size first.
        status.setBounds(0, 0, status.getMinimumWidth(), status.getMinimumHeight());
        detailView.setCompoundDrawables(status, null, null, null);
        String detailStr = TipTextUtil
                .getStatusText(getContext(), call.gender, call.position, call.rank, isNew);
        // callDuration and missedCount are passed as formatFileSize's call and duration; the size
        // text is appended only when position is positive and text came back.
        String position = formatFileSize(getContext(), call.callDuration, call.missedCount);
        if (call.position > 0 && position != null) {
            detailStr += position;
        }
        detailView.setText(detailStr);
        timeView.setText(TimeFormatUtil.formatShortTime(getContext(), call.timestamp));
        bindCallMatch(call);
    }

    /**
     * Returns null unless call is 2 or 3. Otherwise duration is divided by 1024*1024 and rounded
     * up to 2 decimals; above 1 it is shown in MB, else divided by 1024 and shown in KB, behind
     * two spaces and a resource label. Example: 3145728 gives 3.0MB; 512000 gives 0.49, so
     * 500.0KB; exactly 1048576 gives 1.0, not above 1, so 1024.0KB.
     */
    private String formatFileSize(Context context, int call, long duration) {
        String duration2String = null;
        String fStr = null;
        if (call == 2
                || call == 3) {
            // 流量的大小
            duration2String = "  " + context.getResources()
                    .getString(2131231638);
            float fileSize = new BigDecimal(duration)
                    .divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();
            if (fileSize > 1) {
                fStr = duration2String + fileSize;
                fStr += "MB";
            } else {
                fileSize = new BigDecimal(duration).divide(new BigDecimal(1024), 2,
                        BigDecimal.ROUND_UP).floatValue();
                fStr = duration2String + fileSize + "KB";
            }
        }
        return fStr;
    }

    /**
     * Same scheme as bindContactMatch keyed by sourceType: a case-sensitive hit in the display
     * name is highlighted in the title; otherwise the matched field is highlighted in the title
     * when it is the one shown, or in contentView behind a label, with label-length shifts for
     * precomputed ranges. Types 9, 10 and 8 look for the uppercased key in a stored field; a miss
     * gives -1, which applyHighlight leaves uncoloured in the title.
     */
    private void bindCallMatch(CallRecordSearchItem call) {
        String title = DisplayNameUtil.getDisplayName(getContext(), call.callRecord);
        // This replaces the display name plus subtitle set in bindCallItem with the bare display
        // name.
        titleView.setText(title);

        int start = title.indexOf(call.searchKey);

        if (start >= 0) {
            setKeywordText(titleView, title, call.searchKey);
        } else if (call.sourceType == 2) {
            if (title.equals(call.name)) {
                setKeywordText(titleView, call.name, call.searchKey);
            } else {
                String base = getContext().getString(2131231796);
                setPrefixedKeywordText(contentView, call.name, call.searchKey, base);
            }
        } else if (call.sourceType == 6) {
            int[] range = PinyinUtils.getMatchRange(getContext(), call.name, call.searchKey);
            if (title.equals(call.name)) {
                applyHighlight(titleView, call.name, range[0], range[1]);
            } else {
                contentView.setVisibility(View.VISIBLE);
                String base = getContext().getString(2131231796);
                int len = base.length();
                applyHighlight(contentView, base + call.name, range[0] + len, range[1] + len);
            }
        }  else if (call.sourceType == 9) {
	            int dStart = call.contactPhones.indexOf(call.searchKey.toUpperCase());
	            int dEnd = dStart + call.searchKey.length();
	            if (title.equals(call.name)) {
	                applyHighlight(titleView, call.name, dStart, dEnd);
	            } else {
	                contentView.setVisibility(View.VISIBLE);
	                String base = getContext().getString(2131231796);
	                int len = base.length();
	                applyHighlight(contentView, base + call.name, dStart + len, dEnd + len);
	            }
        }
        else if (call.sourceType == 3) {
            if (title.equals(call.phoneNumber)) {
                setKeywordText(titleView, call.phoneNumber, call.searchKey);
            } else {
                contentView.setVisibility(View.VISIBLE);
                String base = getContext().getString(2131231799);
                setPrefixedKeywordText(contentView, call.phoneNumber, call.searchKey, base);
            }
        }  else if (call.sourceType == 7){
        		int[] range = PinyinUtils.getMatchRange(getContext(), call.phoneNumber, call.searchKey);
            if (title.equals(call.phoneNumber)) {
                applyHighlight(titleView, call.phoneNumber, range[0], range[1]);
            } else {
                contentView.setVisibility(View.VISIBLE);
                String base = getContext().getString(2131231799);
                int len = base.length();
                applyHighlight(contentView, base + call.phoneNumber, range[0] + len, range[1] + len);
            }
        } else if (call.sourceType == 10){
	        	int dStart =  call.nickname.indexOf(call.searchKey.toUpperCase());
	        	int dEnd = dStart + call.searchKey.length();
            if (title.equals(call.phoneNumber)) {
                applyHighlight(titleView, call.phoneNumber, dStart, dEnd);
            } else {
                contentView.setVisibility(View.VISIBLE);
                String base = getContext().getString(2131231799);
                int len = base.length();
                applyHighlight(contentView, base + call.phoneNumber, dStart + len, dEnd + len);
            }
        }
        else if (call.sourceType == 1) {
        	setKeywordText(titleView, call.avatarUrl, call.searchKey);
        } else if (call.sourceType == 5) {
        	 int[] range = PinyinUtils.getMatchRange(getContext(), call.avatarUrl, call.searchKey);
             applyHighlight(titleView, call.avatarUrl, range[0], range[1]);
        }
        else if (call.sourceType == 8) {
        	int dStart = call.email.indexOf(call.searchKey.toUpperCase());
        	int dEnd = dStart + call.searchKey.length();
            applyHighlight(titleView, call.avatarUrl, dStart, dEnd);
        }
        else if(call.sourceType == 15){
        	contentView.setVisibility(View.VISIBLE);
			String base =getContext().getString(2131231795);
            setPrefixedKeywordText(contentView, call.department, call.searchKey, base);
        } else if(call.sourceType == 16){
        	contentView.setVisibility(View.VISIBLE);
        	String base =getContext().getString(2131231795);
            setPrefixedKeywordText(contentView, call.sortKey, call.searchKey, base);
        }  else if(call.sourceType ==17){
        	contentView.setVisibility(View.VISIBLE);
            setPrefixedKeywordText(contentView, call.pinyin, call.searchKey, getContext().getString(2131231804));
        }else if(call.sourceType ==18){
        	contentView.setVisibility(View.VISIBLE);
            setPrefixedKeywordText(contentView, call.initials, call.searchKey, getContext().getString(2131231804));
        }
        else if (call.sourceType == 14 || call.sourceType == 19) {
            String base = getContext().getString(2131231800);
            String data = DisplayNameUtil.getNameForPhone(getContext(), call.remark);
            setPrefixedKeywordText(contentView, data, call.searchKey, base);
        }
    }
}
