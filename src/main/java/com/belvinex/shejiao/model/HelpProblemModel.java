package com.belvinex.shejiao.model;

import java.io.Serializable;

/**
 * A question of the help centre with its answer.
 */
public class HelpProblemModel implements Serializable {
    public int id;
    public String title;
    public String answer;
}
