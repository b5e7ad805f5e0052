/*
 * Holds the shared state of a logger: a level mask, an on/off switch and a handler, with level and
 * enabled volatile so other threads see changes without locking. Subclasses supply write(), and
 * log() calls it only when both checks pass.
 */
package com.tencent.tracer;

import com.tencent.tracer.util.level.LevelChecker;

public abstract class AbstractLogger
{
  private volatile int level = 63;
  private volatile boolean enabled = true;
  private LogHandler handler;

  /**
   * The handler ends up as the argument passed in, even if that is null, because setHandler runs
   * after the default is assigned.
   */
  public AbstractLogger(int level, boolean enabled, LogHandler handler){	  
	this.handler = LogHandler.DEFAULT;
    setLevel(level);
    setEnabled(enabled);
    setHandler(handler);
  }

  public AbstractLogger()
  {
    this(63, true, LogHandler.DEFAULT);
  }

  public void log(int level, Thread thread, long timeNs, String tag, String message, Throwable cause)
  {
	// Messages go to write() only while enabled and when LevelChecker.hasLevel accepts this
	// logger's level against the message level.
	if ((isEnabled()) && (LevelChecker.hasLevel(this.level, level))) {
      write(level, thread, timeNs, tag, message, cause);
    }
  }

  protected abstract void write(int level, Thread thread, long timeNs, String tag, String message, Throwable cause);

  public void setLevel(int level)
  {
    this.level = level;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public LogHandler getHandler() {
    return this.handler;
  }

  public void setHandler(LogHandler handler) {
    this.handler = handler;
  }
}
