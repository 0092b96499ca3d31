package net.milkbowl.vault.economy;

/**
 * Stand-in for Vault's Economy service. BlockMarket only asks that one is registered; it calls
 * none of its members.
 */
public interface Economy {
}
