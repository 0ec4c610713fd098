/*
 * A vertical wheel picker drawn on a Canvas. Each data string becomes an Item whose offset is its
 * top edge in pixels, one itemHeight apart, and a row that touches the centre band between the two
 * separator lines counts as selected. During a drag every item shares the same scrollOffset. On
 * release the drag goes either to a FlingRunnable or to flingBy, which commits it into the offsets
 * and hands the remaining distance to centre to a SettleRunnable. shiftItems and flingBy ask for
 * redraws through the handler; call setData before setDefault, because setData rebuilds the
 * offsets from zero.
 */
package com.library.numberpicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welritec.yuanyi.R;

import app.picker.FlingRunnable;
import app.picker.SettleRunnable;

import java.util.ArrayList;
import java.util.List;

public class ScrollerNumberPicker extends View {

    /**
     * One Item per data entry, rebuilt by buildItems; list order matches data order and
     * item.index.
     */
    public List<Item> items = new ArrayList<Item>();

    /**
     * viewWidth is 0 until onMeasure runs; it sets the separator length and the horizontal centre
     * of the text.
     */
    public float viewWidth;
    public float viewHeight;

    /**
     * Set on ACTION_DOWN; later MOVE and UP events measure from them, so a drag is the total since
     * touch start, not a per-event step.
     */
    public int touchStartY;
    public long touchStartTime = 0;

    /**
     * A release counts as a fling only when it comes within quickClickTime milliseconds of DOWN
     * and travels more than flingDistance pixels, e.g. 150px in 120ms.
     */
    public long quickClickTime = 200;
    public int flingDistance = 100;

    public List<String> data = new ArrayList<String>();

    public int lineColor = Color.BLACK;
    public float normalTextSize = 14;
    public float selectedTextSize = 22;
    public int itemHeight = 50;
    public int visibleItemCount = 7;
    public int normalTextColor = Color.BLACK;
    public int selectedTextColor = Color.RED;
    public float gradientHeight = 48;
    public boolean enabled = true;
    public boolean loop = false;
    /**
     * While set, onDraw skips drawing items.
     */
    public boolean dataChanging = false;
    public Paint paint;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    invalidate();
                    break;
            }
        }
    };

    /**
     * onScrolling fires during a drag for each row in the centre band; onSelected fires once a
     * position is committed.
     */
    public interface OnSelectListener {
        void onSelected(int index, String text);
        void onScrolling(int index, String text);
    }

    public OnSelectListener listener;

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public ScrollerNumberPicker(Context context) {
        super(context);
        viewHeight = visibleItemCount * itemHeight;
        buildItems();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        buildItems();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        buildItems();
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        // Missing attributes fall back to the given defaults; dimensions come back in pixels, and
        // itemHeight is truncated to int.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        itemHeight = (int) a.getDimension(R.styleable.NumberPicker_npItemHeight, 32);
        normalTextSize = a.getDimension(R.styleable.NumberPicker_npNormalTextSize, 14);
        selectedTextSize = a.getDimension(R.styleable.NumberPicker_npSelectedTextSize, 22);
        visibleItemCount = a.getInt(R.styleable.NumberPicker_npVisibleItemCount, 7);
        normalTextColor = a.getColor(R.styleable.NumberPicker_npNormalTextColor, Color.BLACK);
        selectedTextColor = a.getColor(R.styleable.NumberPicker_npSelectedTextColor, Color.RED);
        lineColor = a.getColor(R.styleable.NumberPicker_npLineColor, Color.BLACK);
        gradientHeight = a.getDimension(R.styleable.NumberPicker_npGradientHeight, 48);
        loop = a.getBoolean(R.styleable.NumberPicker_npLoop, false);
        enabled = a.getBoolean(R.styleable.NumberPicker_npEnabled, true);
        a.recycle();
        // Height always fits the visible rows exactly, e.g. 7 rows of 32px give 224px. The
        // one-argument constructor does the same with the field defaults.
        viewHeight = visibleItemCount * itemHeight;
    }

    /**
     * Offsets restart at i*itemHeight, so item 0 sits at the very top and nothing is centred until
     * setDefault or a scroll moves the list; with itemHeight 50, item 3 starts at 150.
     */
    public final void buildItems() {
        dataChanging = true;
        items.clear();
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            Item item = new Item();
            item.index = i;
            item.text = data.get(i);
            item.offset = i * itemHeight;
            items.add(item);
        }
        dataChanging = false;
    }

    /**
     * Commits a fixed shift: any pending drag in scrollOffset is dropped and distance is added to
     * every offset, a positive value moving rows down.
     */
    public final void shiftItems(int distance) {
        for (Item item : items) {
            item.scrollOffset = 0;
            item.offset += distance;
        }
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Only in loop mode with items, and only when nothing sits in the centre band. A negative distance on the
     * first item means the list was dragged below its start, so the first item is pulled back to
     * centre. Otherwise the last item is centred.
     */
    public final void correctSelection() {
        if (!loop || items.isEmpty()) return;
        for (Item item : items) {
            if (item.isSelected()) {
                return;
            }
        }
        int shift = (int) items.get(0).getCenterDistance();
        if (shift < 0) {
            shiftItems(shift);
        } else {
            shiftItems((int) items.get(items.size() - 1).getCenterDistance());
        }
        // After the shift, the centred row is found again and reported once through onSelected.
        for (Item item : items) {
            if (item.isSelected()) {
                if (listener != null) {
                    listener.onSelected(item.index, item.text);
                }
                break;
            }
        }
    }

    /**
     * When two rows share the centre band, searching from the top on a downward drag and from the
     * bottom on an upward one picks the row entering the band. Its centre distance still includes
     * the drag in scrollOffset and is what SettleRunnable receives. The drag is then moved into
     * offset, leaving rows where the last move drew them.
     */
    public final void flingBy(int distance) {
        int shift = 0;
        if (distance > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    shift = (int) items.get(i).getCenterDistance();
                    if (listener != null) {
                        listener.onSelected(items.get(i).index, items.get(i).text);
                    }
                    break;
                }
            }
        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).isSelected()) {
                    shift = (int) items.get(i).getCenterDistance();
                    if (listener != null) {
                        listener.onSelected(items.get(i).index, items.get(i).text);
                    }
                    break;
                }
            }
        }
        for (Item item : items) {
            item.shift(distance);
        }
        synchronized (this) {
            new Thread(new SettleRunnable(this, shift)).start();
        }
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Counts built items, which equals data.size() after setData.
     */
    public int getListSize() {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Returns the first row in list order that touches the centre band, or -1 when none does.
     */
    public int getSelected() {
        for (Item item : items) {
            if (item.isSelected()) {
                return item.index;
            }
        }
        return -1;
    }

    /**
     * Same search as getSelected; an empty string means no row is centred.
     */
    public String getSelectedText() {
        for (Item item : items) {
            if (item.isSelected()) {
                return item.text;
            }
        }
        return "";
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once laid out, the current width is kept; the measured height is always visibleItemCount
        // rows.
        if (this.getWidth() != 0) {
            setMeasuredDimension(this.getWidth(), visibleItemCount * itemHeight);
            viewWidth = this.getWidth();
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthWithoutPadding = widthSize - getPaddingLeft() - getPaddingRight();
            int width = 0;
            // UNSPECIFIED leaves the width at 0. AT_MOST takes the size minus horizontal padding,
            // e.g. 400 with 16px on each side gives 368. EXACTLY uses the full size.
            switch (widthMode) {
                case MeasureSpec.UNSPECIFIED:
                    break;
                case MeasureSpec.AT_MOST:
                    width = Math.min(widthWithoutPadding, widthSize);
                    break;
                case MeasureSpec.EXACTLY:
                default:
                    width = widthSize;
            }
            viewWidth = width;
            setMeasuredDimension(width, visibleItemCount * itemHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The separator paint is created once and keeps the lineColor from that first draw.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(lineColor);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1);
        }
        // The lines sit 2px inside the centre slot: viewHeight 350 and itemHeight 50 put them at
        // 152 and 198, the same band that Item.isSelected tests.
        canvas.drawLine(0, viewHeight / 2 - itemHeight / 2 + 2, viewWidth, viewHeight / 2 - itemHeight / 2 + 2, paint);
        canvas.drawLine(0, viewHeight / 2 + itemHeight / 2 - 2, viewWidth, viewHeight / 2 + itemHeight / 2 - 2, paint);

        // An exception thrown while drawing items is caught, so the gradients below are still
        // painted.
        synchronized (this) {
            if (!dataChanging) {
                try {
                    for (Item item : items) {
                        item.draw(canvas);
                    }
                } catch (Exception e) {

                }
            }
        }

        //绘制上下两端的渐变色矩形
        Shader topShader = new LinearGradient(0, 0, 0, gradientHeight, 0xfff2f2f2, 0x00f2f2f2, Shader.TileMode.MIRROR);
        // The top strip fades out downward and the bottom strip fades in toward the edge, so rows
        // near the edges sit under a tint.
        Paint topPaint = new Paint();
        topPaint.setShader(topShader);
        canvas.drawRect(0, 0, viewWidth, gradientHeight, topPaint);
        Shader bottomShader = new LinearGradient(0, viewHeight - gradientHeight, 0, viewHeight, 0x00f2f2f2, 0xfff2f2f2, Shader.TileMode.MIRROR);
        Paint bottomPaint = new Paint();
        bottomPaint.setShader(bottomShader);
        canvas.drawRect(0, viewHeight - gradientHeight, viewWidth, viewHeight, bottomPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, every event is still consumed, so touches neither scroll the wheel nor
        // reach the parent's onTouchEvent.
        if (!enabled) return true;
        int action = event.getAction();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchStartY = (int) event.getY();
                touchStartTime = System.currentTimeMillis();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Offsets stay unchanged until release; only the shared drag moves the rows.
                int distance = y - touchStartY;
                for (Item item : items) {
                    item.scrollOffset = distance;
                }
                invalidate();
                if (listener != null) {
                    // Two neighbouring rows can both touch the centre band, so onScrolling may
                    // fire twice for one move.
                    for (Item item : items) {
                        if (item.isSelected()) {
                            listener.onScrolling(item.index, item.text);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                int distance = y - touchStartY;
                // The absolute drag is used only for the fling test; FlingRunnable and flingBy get
                // the signed value.
                if (distance <= 0) distance *= -1;
                if (System.currentTimeMillis() - touchStartTime < quickClickTime && distance > flingDistance) {
                    int velocity = y - touchStartY;
                    synchronized (this) {
                        new Thread(new FlingRunnable(this, velocity)).start();
                    }
                } else {
                    flingBy(y - touchStartY);
                }
                // Runs after both paths; outside loop mode it returns at once.
                correctSelection();
            }
            break;
        }
        return true;
    }

    /**
     * New data rebuilds items at their start offsets, so the current position is lost.
     */
    public void setData(List<String> data) {
        this.data = data;
        buildItems();
    }

    /**
     * The shift is the row's current centre distance, so this works from any position; an index
     * outside the list throws from List.get. Right after setData with 50px rows in a 350px view,
     * index 0 moves 150px down.
     */
    public void setDefault(int index) {
        if (items == null || items.size() == 0) return;
        int distance = (int) items.get(index).getCenterDistance();
        shiftItems(distance);
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    /**
     * offset is the committed top edge and scrollOffset the live drag; their sum is where the row
     * is drawn.
     */
    public class Item {
        public int index = 0;
        public String text = "";
        public int offset = 0;
        public int scrollOffset = 0;
        public Paint paint;
        public Rect bounds;

        /**
         * A row is selected when its top edge is in the band, its bottom edge is in the band, or
         * it covers the whole band. With the band from 152 to 198 and rows 50 high, a top at 160
         * selects that row and also the row above, whose bottom is at 160.
         */
        public boolean isSelected() {
            if (offset + scrollOffset >= viewHeight / 2f - itemHeight / 2 + 2f &&
                    offset + scrollOffset <= viewHeight / 2f + itemHeight / 2 - 2f) {
                return true;
            }
            if (offset + scrollOffset + itemHeight >= viewHeight / 2f - itemHeight / 2 + 2f &&
                    offset + scrollOffset + itemHeight <= viewHeight / 2f + itemHeight / 2 - 2f) {
                return true;
            }
            if (offset + scrollOffset <= viewHeight / 2f - itemHeight / 2 + 2f &&
                    offset + scrollOffset + itemHeight >= viewHeight / 2f + itemHeight / 2 - 2f) {
                return true;
            }
            return false;
        }

        /**
         * Pixels the row must move for its top to meet the top of the centre slot; positive means
         * down. A top at 0 in a 350px view with 50px rows gives 150.
         */
        public float getCenterDistance() {
            return viewHeight / 2f - itemHeight / 2 - (offset + scrollOffset);
        }

        public void shift(int length) {
            scrollOffset = 0;
            offset += length;
        }

        public void draw(Canvas canvas) {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }
            if (bounds == null) {
                bounds = new Rect();
            }
            if (isSelected()) {
                paint.setColor(selectedTextColor);
                float diff = getCenterDistance();
                if (diff <= 0) diff *= -1;
                // Text size grows linearly toward the centre: with sizes 14 and 22, a centred row
                // gets 22 and a row 25px off gets 18.
                paint.setTextSize(normalTextSize + (selectedTextSize - normalTextSize) * (1 - diff / itemHeight));
            } else {
                paint.setColor(normalTextColor);
                paint.setTextSize(normalTextSize);
            }
            paint.getTextBounds(text, 0, text.length(), bounds);
            boolean visible = true;
            // Rows whose top is below the view or whose baseline is above it are not drawn.
            if (offset + scrollOffset > viewHeight) {
                visible = false;
            }
            if (offset + scrollOffset + itemHeight / 2 + bounds.height() / 2 < 0) {
                visible = false;
            }
            if (!visible) {
                return;
            }
            // Text is centred horizontally on viewWidth, and vertically in the row by its measured
            // bounds.
            canvas.drawText(text, 0 + viewWidth / 2f - bounds.width() / 2, offset + scrollOffset + itemHeight / 2 + bounds.height() / 2, paint);
        }
    }
}
