/*
 * Stand-in for Vault's Economy service. BlockMarket only asks that one is registered; it calls
 * none of its members.
 */
package net.milkbowl.vault.economy;

public interface Economy {
}
