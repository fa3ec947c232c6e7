// Stand-in for ReKotlin's Action and StateType (ReKotlin is not served here).
package org.rekotlin

interface Action

interface StateType
