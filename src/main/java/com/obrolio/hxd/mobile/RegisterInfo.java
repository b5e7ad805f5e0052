/*
 * Gson target for registration, returning userID as a long and the user name.
 */
package com.obrolio.hxd.mobile;

/*
 * 用户注册的返回实体
 */
public class RegisterInfo extends Result{
    /** 返回的userid 和 用户名*/
	
	public boolean ok;
	
	public Register data;
   
    /**
     * Register has package access, so code outside this package cannot name its type.
     */
    class Register{
        public long userID;
        public String userName;
    }
    
	
    
	private static final long serialVersionUID = 1L;
	
	
}
