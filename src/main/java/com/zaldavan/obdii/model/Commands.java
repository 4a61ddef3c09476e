/*
 * Groups the command sets: one reset command plus lists of initiate, trouble, clear and sensor
 * commands. Each is created at construction, so a new instance's getters return empty lists and a
 * usable reset.
 */
package com.zaldavan.obdii.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Commands {

    private Reset reset;
    private List<Command> initiate;
    private List<Trouble> trouble;
    private List<Clear> clear;
    private List<Sensor> sensor;

    public Commands() {
        reset = new Reset();
        initiate = new ArrayList<>();
        trouble = new ArrayList<>();
        clear = new ArrayList<>();
        sensor = new ArrayList<>();
    }

}
