/*
 * Keeps one process-wide Logger, created lazily by double-checked locking on the volatile
 * instance. The static helpers send messages at levels 1, 2 and 16 through trace. release flushes
 * and stops the dispatcher, then clears instance so the next getInstance builds a fresh logger.
 */
package com.tencent.tracer;

public class Logger extends BaseLogger{

	public static volatile Logger instance = null;
	
	public static Logger getInstance(){
        if (instance == null)
        {
          synchronized (Logger.class)
          {
            if (instance == null) {
              instance = new Logger();
            }
          }
        }
        return instance;
	}
	
	 public static final void verbose(String tag, String message)
	 {
		 getInstance().trace(1, tag, message, null);
	 }

	  public static final void debug(String tag, String message)
	  {
	    getInstance().trace(2, tag, message, null);
	  }

	  public static final void error(String tag, String message)
	  {
	    getInstance().trace(16, tag, message, null);
	  }
	
	  public static final void errorWithCause(String tag, String message, Throwable cause)
	  {
	    getInstance().trace(16, tag, message, cause);
	  }
	  
	  public Logger()
	  {	 
	    // The dispatcher is built with the level this logger holds at construction.
	    this.handler = new LogDispatcher(this.level);
	  }
	
	   @Override
	   public void release()
		{
		    synchronized (Logger.class)
		    {
		      // The null check makes a second release do nothing.
		      if (this.handler != null)
		      {
		        this.handler.flush();
		        this.handler.quit();
		        this.handler = null;
		        instance = null;
		      }
		      return;
		    }
		}
}
