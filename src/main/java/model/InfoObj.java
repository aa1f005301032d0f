package model;

/**
 * The info LiveManager hands its LiveStateListeners with onCiInfo.
 */
public class InfoObj {
}
