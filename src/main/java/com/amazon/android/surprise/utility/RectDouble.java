/*
 * Rectangle with double edges that can travel in a Parcel or be built from an integer Rect.
 * writeToParcel and readFromParcel handle the edges in left, top, right, bottom order, and that
 * order must stay the same in both. Width and height are plain differences, so they come out
 * negative when the edges are reversed.
 */
package com.amazon.android.surprise.utility;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class RectDouble
implements Parcelable
{
  private static final Double HALF = Double.valueOf(0.5D);
  /**
   * Parcelable requires this static CREATOR, which rebuilds instances through readFromParcel.
   */
  public static final Parcelable.Creator<RectDouble> CREATOR = new RectDoubleCreator();
  private double bottom;
  private double left;
  private double right;
  private double top;
  
  public RectDouble() {}
  
  public RectDouble(Rect paramRect)
  {
    // A null Rect leaves all four edges at 0.
    if (paramRect != null)
    {
      this.left = paramRect.left;
      this.top = paramRect.top;
      this.right = paramRect.right;
      this.bottom = paramRect.bottom;
    }
  }
  
  public RectDouble(Parcel paramParcel)
  {
    readFromParcel(paramParcel);
  }
  
  public RectDouble(Double left, Double top, Double right, Double bottom)
  {
    // Unboxing a null argument throws NullPointerException.
    this.left = left.doubleValue();
    this.top = top.doubleValue();
    this.right = right.doubleValue();
    this.bottom = bottom.doubleValue();
  }
  
  public final Double getLeft()
  {
    return Double.valueOf(this.left);
  }
  
  public final void readFromParcel(Parcel paramParcel)
  {
    this.left = paramParcel.readDouble();
    this.top = paramParcel.readDouble();
    this.right = paramParcel.readDouble();
    this.bottom = paramParcel.readDouble();
  }
  
  public final Double getRight()
  {
    return Double.valueOf(this.right);
  }
  
  public final Double getTop()
  {
    return Double.valueOf(this.top);
  }
  
  public final Double getBottom()
  {
    return Double.valueOf(this.bottom);
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public final Double getWidth()
  {
    return Double.valueOf(this.right - this.left);
  }
  
  public boolean equals(Object other)
  {
    boolean bool = true;
    if (this != other)
    {
      if ((other != null) && (getClass() == other.getClass()))
      {
        RectDouble localRectDouble = (RectDouble)other;
        // Edges are compared with !=, so a NaN edge never equals itself, while 0.0 and -0.0 count
        // as equal.
        if ((this.left != localRectDouble.left) || (this.top != localRectDouble.top) || (this.right != localRectDouble.right) || (this.bottom != localRectDouble.bottom)) {
          bool = false;
        }
      }
      else
      {
        bool = false;
      }
    }
    return bool;
  }
  
  public final Double getHeight()
  {
    return Double.valueOf(this.bottom - this.top);
  }
  
  public int hashCode()
  {
    // Zero edges of either sign hash as 0, which keeps hashCode in line with equals. Other edges
    // use the low 32 bits of their bit pattern, combined with multiplier 31.
    int i = (this.left != 0.0D ? (int)Double.doubleToLongBits(this.left) : 0) * 31;
    int j = ((this.top != 0.0D ? (int)Double.doubleToLongBits(this.top) : 0) + i) * 31;
    return ((this.right != 0.0D ? (int)Double.doubleToLongBits(this.right) : 0) + j) * 31
        + (this.bottom != 0.0D ? (int)Double.doubleToLongBits(this.bottom) : 0);
  }
  
  public String toString()
  {
    return String.format("RectDouble(%s, %s, %s, %s)", new Object[] { Double.valueOf(this.left), Double.valueOf(this.top), Double.valueOf(this.right), Double.valueOf(this.bottom) });
  }
  
  public void writeToParcel(Parcel paramParcel, int flags)
  {
    paramParcel.writeDouble(this.left);
    paramParcel.writeDouble(this.top);
    paramParcel.writeDouble(this.right);
    paramParcel.writeDouble(this.bottom);
  }
}
