package com.valsarex.deliveryboy.messaimodel.user.address;

/**
 * One entry of the address list in GetUserAddressDetails. No screen reads an address's fields.
 */
public class MESSAIGetUserAddress {
}
