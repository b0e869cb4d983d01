package graphics

class EdgeInsets
