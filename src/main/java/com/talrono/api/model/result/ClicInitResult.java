package com.talrono.api.model.result;

/**
 * Result of a clic session initialization; the clic session id stands in the
 * basic response.
 * 
 * @see ServiceResult
 * 
 */
public class ClicInitResult extends ServiceResult {

}
