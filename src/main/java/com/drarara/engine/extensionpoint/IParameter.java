/*
 * A parameter described by the same members as a field.
 */
package com.drarara.engine.extensionpoint;

public interface IParameter extends IField{

}
