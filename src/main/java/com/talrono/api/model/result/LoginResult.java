package com.talrono.api.model.result;

/**
 * Login Result that contains the httpclient login http response and talrono key
 * indicating login status.
 * 
 * @see ServiceResult
 *      
 */
public class LoginResult extends ServiceResult {

}
