package com.qk.game.entity;

/**
 * Plain data handed by QKManager to the channel SDK as it is.
 */
public class GameRoleInfo {
}
