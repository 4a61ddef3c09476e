package com.zaldavan.obdii.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One command sent to the OBD-II adapter, as listed in commands.json.
 */
@Getter
@Setter
public class Command {

    /**
     * Raw command text sent to the adapter, such as "010C".
     */
    private String cmd;
}
