// Stand-in for the AdPopcorn SSP ad network SDK (not served): the code of a failed ad request.
package com.igaworks.ssp

class SSPErrorCode(val errorCode: Int)
