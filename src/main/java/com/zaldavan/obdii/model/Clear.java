/*
 * A Command subtype that marks a clear command and adds no members.
 */
package com.zaldavan.obdii.model;

public class Clear extends Command {

}
