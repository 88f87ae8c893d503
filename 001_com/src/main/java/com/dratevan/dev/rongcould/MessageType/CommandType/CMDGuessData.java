package com.dratevan.dev.rongcould.MessageType.CommandType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One stroke of the guessing game's drawing, sent to the partner: the action (draw, erase or clear), the stroke
 * number, its width and colour, and its points (x and y in thousandths of the view size, t in ms since the stroke
 * began).
 */
public class CMDGuessData extends BaseCMDType implements Serializable {
    private int action;
    private int no;
    private int width;
    private int color;
    private ArrayList<Integer> x = new ArrayList<>();
    private ArrayList<Integer> y = new ArrayList<>();
    private ArrayList<Integer> t = new ArrayList<>();

    public CMDGuessData() {
    }

    public CMDGuessData(int action, int no) {
        this.action = action;
        this.no = no;
    }

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public int getNo() { return no; }
    public void setNo(int no) { this.no = no; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public ArrayList<Integer> getX() { return x; }
    public ArrayList<Integer> getY() { return y; }
    public ArrayList<Integer> getT() { return t; }
}
