// Stand-in for the anet networking SDK (anet.channel.entity): the server environments.
package anet.channel.entity;

public enum ENV {
    ONLINE,
    PREPARE,
    TEST
}
