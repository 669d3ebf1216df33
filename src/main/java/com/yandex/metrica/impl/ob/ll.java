/*
 * Converts an ld into a us.c_2 by copying its fields, each through one of four helpers given to
 * the constructor; the reverse direction throws UnsupportedOperationException.
 */
package com.yandex.metrica.impl.ob;

import java.util.List;

public class ll
  implements nh
{
  public final le b;
  public final lk a;
  public lh d;
  public final lg c;
  
  public ll()
  {
    this(new lk(), new le(new lj()), new lg(), new lh());
  }
  
  @Override
  public Object a(Object value)
  {
    // Casts and delegates to the one-way method below, so this entry always throws; an argument of
    // the wrong type fails with ClassCastException first.
    return a((us.c_2) value);
  }
  
  @Override
  public Object b(Object value)
  {
    return a((ld) value);
  }
  
  public ll(lk throwableConverter, le nestedConverter, lg fieldConverter, lh stackTraceConverter)
  {
    this.b = nestedConverter;
    this.a = throwableConverter;
    this.c = fieldConverter;
    this.d = stackTraceConverter;
  }
  
  public us.c_2 a(ld source)
  {
    us.c_2 result = new us.c_2();
    // Null fields b, c, d_4 and e are skipped, while source.f goes to helper c unconditionally,
    // null or not.
    if (source.b != null) {
      result.b = this.a.a(source.b);
    }
    if (source.c != null) {
      result.c = this.b.a(source.c);
    }
    List<StackTraceElement> stackTrace = source.d_4;
    if (stackTrace != null) {
      result.f = this.d.a(stackTrace);
    }
    if (source.e != null) {
      result.d = source.e;
    }
    result.e = this.c.a(source.f);
    return result;
  }
  
  public ld a(us.c_2 value)
  {
    throw new UnsupportedOperationException();
  }
}
