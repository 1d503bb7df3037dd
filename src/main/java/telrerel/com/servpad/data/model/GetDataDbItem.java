/*
 * Declares no fields or methods, so it carries no data.
 */
package telrerel.com.servpad.data.model;

public class GetDataDbItem {
}
