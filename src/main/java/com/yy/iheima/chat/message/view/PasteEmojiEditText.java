/*
 * EditText that watches the next text change after its context menu opens or paste is chosen. When
 * the inserted text equals the clipboard text, it swaps that text for the string EmojiManager
 * builds from it. The watcher is attached at most once, as tracked by watcherAdded, and removes
 * itself after handling one change (a single space excepted) or once the text reaches limitedSize.
 * Clipboard reads, menu actions and touch dispatch catch their own exceptions and fall back to
 * empty text or false. Selection changes are passed to an optional SelectionChangeListener.
 */
package com.yy.iheima.chat.message.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.yy.iheima.emoji.EmojiManager;

public class PasteEmojiEditText extends EditText {

    private SelectionChangeListener selectionListener;

    public PasteEmojiEditText(Context context) {
        super(context);
    }

    public PasteEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True between addTextChangedListener and removal, so the watcher is never added twice.
     */
    private boolean watcherAdded = false;

    /**
     * 文本达到该长度时不再监听粘贴
     */
    private int limitedSize = 1024;

    /**
     * The limit is compared with the length of the whole text, not of the pasted part.
     */
    public void setLimitedSize(int size) {
        this.limitedSize = size;
    }

    /**
     * 对黏贴文本进行监听
     */
    private TextWatcher pasteWatcher = new TextWatcher() {

        int start;
        int end;
        CharSequence changedText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= limitedSize) {
                if (watcherAdded) {
                    removeTextChangedListener(pasteWatcher);
                    watcherAdded = false;
                }
            } else {
                // Records the span just inserted; e.g. pasting "abc" at offset 4 gives start 4,
                // end 7 and changedText "abc".
                this.start = start;
                this.end = start + count;
                changedText = s.subSequence(this.start, this.end);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable s) {
            // changedText 为空格时不处理
            if (changedText != null && changedText.toString().equals(" ")) {
                return;
            }
            // Detaching before editing s keeps the replace or delete below from running this
            // watcher again, while a lone space returns earlier and leaves it attached.
            if (watcherAdded) {
                removeTextChangedListener(pasteWatcher);
                watcherAdded = false;
            }
            if (changedText != null) {
                String simpleContent = getSimplePasteContent();
                // Only text exactly equal to the clipboard text is treated as pasted; anything
                // else is left as inserted.
                if (simpleContent != null && simpleContent.equals(changedText.toString())) {

                    // Below HONEYCOMB the clipboard check is skipped and the text is always
                    // replaced.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        if (hasClipboardImage(clipboard)) {
                            s.delete(start, end);
                        } else {
                            s.replace(start, end, EmojiManager.getInstance(getContext()).getExpressionString(
                                    changedText.toString(), true));
                        }

                    } else {
                        s.replace(start, end, EmojiManager.getInstance(getContext()).getExpressionString(
                                changedText.toString(), true));
                    }

                }
            }
        }
    };

    /**
     * Never returns null: an empty clipboard or a failing getText yields the empty string.
     */
    @SuppressLint("NewApi")
    private String getSimplePasteContent() {
        Object object = getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String content = "";
        // The system service is cast to android.text.ClipboardManager below HONEYCOMB and to
        // android.content.ClipboardManager from HONEYCOMB on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) object;
            if (!TextUtils.isEmpty(cm.getText())) {
                content = cm.getText().toString();
            }

        } else {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) object;
            CharSequence sequence = null;
            try {
                sequence = cm.getText();
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(sequence)) {
                content = sequence.toString();
            }
        }
        return content;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean hasClipboardImage(ClipboardManager clipboardManager) {
        ClipData clipData = clipboardManager.getPrimaryClip();
        Uri uri = null;
        ContentResolver cr = getContext().getContentResolver();
        if (clipData != null) {

            uri = clipData.getItemAt(0).getUri();
            if (uri != null) {
                String type = cr.getType(uri);
                if (type != null && type.startsWith("image/")) {
                    // 图片类型目前不单独处理
                }
            }

        }
        return false;
    }

    /**
     * Opening the context menu arms the watcher, so a paste chosen from it is caught.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        if (!watcherAdded) {

            addTextChangedListener(pasteWatcher);
            watcherAdded = true;
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The watcher is attached before super performs the paste, so the text change the paste
        // causes reaches it.
        if (id == android.R.id.paste && !watcherAdded) {
            addTextChangedListener(pasteWatcher);
            watcherAdded = true;
        }
        boolean paste_result = false;
        // Any exception from the menu action is swallowed and reported as false.
        try {
            paste_result = super.onTextContextMenuItem(id);
        } catch (Exception e) {
        }
        // 捕获系统异常，避免崩溃
        return paste_result;
    }

    /**
     * Gives the view's own key handling the event before the input method; returning true keeps
     * the input method from getting it.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }

    public interface SelectionChangeListener {
        public void onSelectionChanged2(int selStart, int selEnd);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Forwards every selection change to the optional listener after the default handling.
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged2(selStart, selEnd);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int selectStart = getSelectionStart();
            int selectEnd = getSelectionEnd();
            // 有选中文本时按下，重新设置文本
            if (selectStart != selectEnd) {
                Editable edit = getText();
                setText(null);
                setText(edit);
            }
        }
        boolean result = false;
        // Exceptions from normal dispatch are swallowed, and the event then counts as unhandled.
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Exception e) {
        }
        return result;
    }

    public void setOnSelectionChangeListener(SelectionChangeListener listener) {
        selectionListener = listener;
    }

}
