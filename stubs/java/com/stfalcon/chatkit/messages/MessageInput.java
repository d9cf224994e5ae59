// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) MessageInput: a text field and a send button (built
// in code); submit clears the field when the listener accepts it; typing start/stop after 1.5 s idle.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Builds its field and send button in code instead of inflating ChatKit's layout, and has no
 * attachment button.
 */
public class MessageInput extends LinearLayout {
    private final EditText input;
    private InputListener inputListener;
    private TypingListener typingListener;
    private boolean typing;
    private final Runnable typingStopped = () -> {
        typing = false;
        if (typingListener != null) typingListener.onStopTyping();
    };

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        // The attributes reach only LinearLayout; ChatKit's styling attributes are not read here.
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        ImageButton send = new ImageButton(context);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setContentDescription("Send");
        send.setEnabled(false);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(send);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                send.setEnabled(s.length() > 0);
                if (s.length() == 0) return;
                if (!typing && typingListener != null) typingListener.onStartTyping();
                typing = true;
                removeCallbacks(typingStopped);
                // The 1.5 s idle delay is fixed here, whereas ChatKit lets it be changed with
                // setDelayTypingStatus.
                postDelayed(typingStopped, 1500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        send.setOnClickListener(v -> {
            if (inputListener != null && inputListener.onSubmit(input.getText())) input.setText("");
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public EditText getInputEditText() {
        return input;
    }

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }
}
