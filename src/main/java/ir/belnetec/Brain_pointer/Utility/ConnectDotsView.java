package ir.belnetec.Brain_pointer.Utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ir.belnetec.Brain_pointer.Mode2;

import java.util.ArrayList;
import java.util.List;

/**
 * The game board: draws the level's dots, and while permision is true lets the player join them
 * by touch. A stroke starts on a dot; moving onto another dot draws the segment to it and goes on
 * from there; lifting the finger ends the stroke (and hands it to Mode2.Next() in mode 2).
 */
public class ConnectDotsView extends View {

    public static boolean permision;

    private List<Point> points = new ArrayList<>();
    // the end dots of each drawn segment, in pairs, in the order they were joined
    private final List<Point> selectPoints = new ArrayList<>();
    private Point current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public ConnectDotsView(Context context) {
        this(context, null);
    }

    public ConnectDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 2);
    }

    public void setPoints(List<Point> points) {
        this.points = points;
        invalidate();
    }

    public List<Point> getSelectPoints() {
        return new ArrayList<>(selectPoints);
    }

    public void Reset() {
        selectPoints.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(33, 150, 243));
        for (int i = 0; i + 1 < selectPoints.size(); i += 2) {
            Point a = selectPoints.get(i), b = selectPoints.get(i + 1);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        paint.setColor(Color.DKGRAY);
        for (Point p : points) {
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!permision) {
            return false;
        }
        Point dot = dotAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = dot;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    current = dot;
                } else if (dot != null && dot != current) {
                    selectPoints.add(current);
                    selectPoints.add(dot);
                    current = dot;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                Context context = getContext();
                while (!(context instanceof Mode2) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Mode2) {
                    ((Mode2) context).Next();
                }
                break;
        }
        return true;
    }

    private Point dotAt(float x, float y) {
        for (Point p : points) {
            if (Math.hypot(p.x - x, p.y - y) <= 2 * radius) {
                return p;
            }
        }
        return null;
    }
}
