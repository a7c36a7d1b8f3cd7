/*
 * Empty target type for Gson, so any JSON object body parses and its fields are dropped.
 */
package com.cydanix.api.response;

public class BaseResponse {
}
