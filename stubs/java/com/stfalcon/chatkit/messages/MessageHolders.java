// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) MessageHolders: which holder class and layout draws
// each list item (date header, incoming/outcoming text, registered content types), holders made by reflection.
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Maps each list item to a holder class and layout by index, then builds the holder by reflection
 * from a (View, Object) or (View) constructor, unlike ChatKit's own view-type constants.
 */
public class MessageHolders {
    // View types are indexes here: 0 date header, 1/2 incoming/outcoming text, then a pair per content type.
    private final List<Class<?>> holders = new ArrayList<>(Arrays.asList(null, null, null));
    /**
     * Slots start empty with layout 0, so an unconfigured type fails when inflated, unlike
     * ChatKit, whose MessageHolders starts with its default holders and layouts.
     */
    private final List<Integer> layouts = new ArrayList<>(Arrays.asList(0, 0, 0));
    private final List<Byte> types = new ArrayList<>();
    private final List<ContentChecker> checkers = new ArrayList<>();

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        return set(1, holder, layout);
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        return set(2, holder, layout);
    }

    public MessageHolders setDateHeaderConfig(Class<? extends ViewHolder<Date>> holder, int layout) {
        return set(0, holder, layout);
    }

    public <TYPE extends MessageContentType> MessageHolders registerContentType(
            byte type, Class<? extends BaseMessageViewHolder<TYPE>> incomingHolder, int incomingLayout,
            Class<? extends BaseMessageViewHolder<TYPE>> outcomingHolder, int outcomingLayout,
            ContentChecker<TYPE> contentChecker) {
        types.add(type);
        checkers.add(contentChecker);
        holders.add(incomingHolder);
        layouts.add(incomingLayout);
        holders.add(outcomingHolder);
        layouts.add(outcomingLayout);
        return this;
    }

    private MessageHolders set(int index, Class<?> holder, int layout) {
        holders.set(index, holder);
        layouts.set(index, layout);
        return this;
    }

    @SuppressWarnings("unchecked")
    int getViewType(Object item, String senderId) {
        if (item instanceof Date) return 0;
        IMessage message = (IMessage) item;
        int outcoming = senderId != null && senderId.equals(message.getUser().getId()) ? 1 : 0;
        for (int i = 0; i < types.size(); i++) {
            if (checkers.get(i).hasContentFor(message, types.get(i))) return 3 + 2 * i + outcoming;
        }
        return 1 + outcoming;
    }

    ViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        try {
            try {
                Constructor<?> constructor = holders.get(viewType).getDeclaredConstructor(View.class, Object.class);
                constructor.setAccessible(true);
                return (ViewHolder<?>) constructor.newInstance(view, null);
            } catch (NoSuchMethodException e) {
                Constructor<?> constructor = holders.get(viewType).getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (ViewHolder<?>) constructor.newInstance(view);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures surface as a RuntimeException while the list is being drawn.
            throw new RuntimeException(e);
        }
    }

    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {
        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
        }
    }

    /** A text bubble; the project's holders find and assign bubble and text themselves. */
    abstract static class TextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected ViewGroup bubble;
        protected TextView text;

        TextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }

        @Override
        public void onBind(MESSAGE message) {
            // Only the text is bound here; ChatKit's text holders also fill in the message time.
            if (text != null) text.setText(message.getText());
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends TextMessageViewHolder<MESSAGE> {
        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends TextMessageViewHolder<MESSAGE> {
        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class DefaultDateHeaderViewHolder extends ViewHolder<Date> {
        protected TextView text;

        public DefaultDateHeaderViewHolder(View itemView) {
            super(itemView);
            text = findText(itemView);
        }

        @Override
        public void onBind(Date date) {
            if (text != null) text.setText(new SimpleDateFormat("d MMMM yyyy").format(date));
        }

        private static TextView findText(View view) {
            if (view instanceof TextView) return (TextView) view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    TextView found = findText(((ViewGroup) view).getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }
    }
}
