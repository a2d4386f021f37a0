package com.melrizo.textinput;

import java.util.ArrayList;

/**
 * The engine's candidate words, best first.
 */
public class Completions extends ArrayList<String> {
}
