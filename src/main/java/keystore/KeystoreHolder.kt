package keystore

// Its class lock guards use of the device key store.
class KeystoreHolder
