/*
 * Empty generic base class; SwimRowMapper extends it with Account as its type argument.
 */
package com.soldetix.grand.cache;

public abstract class CursorMapper<T> {

}
